/*
 * Binds each cursor row to a list item view, setting a fixed room icon and the text of the row's
 * "room" column, while SimpleCursorAdapter handles everything else and calls bindView for each row
 * it shows.
 */
package com.cytetor.android.activity.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.cytetor.android.R;

public class HomeAdapter extends SimpleCursorAdapter {
	private LayoutInflater mInflater;

	public HomeAdapter(Context context, int layout, Cursor c, String[] from,
			int[] to) {
		super(context, layout, c, from, to);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		LinearLayout ll = null;
		if (view == null) {
			ll = (LinearLayout) mInflater.inflate(R.layout.home_item, null);
		} else {
			ll = (LinearLayout) view;
		}
		// getColumnIndex returns -1 when the cursor has no "room" column, so the query feeding
		// this adapter must select it.
		int room = cursor.getColumnIndex("room");
		ImageView ivIcon = (ImageView) ll.findViewById(R.id.item_icon);
		TextView tvName = (TextView) ll.findViewById(R.id.item_name);
		ivIcon.setImageResource(R.drawable.room);
		tvName.setText(cursor.getString(room));
	}

}
