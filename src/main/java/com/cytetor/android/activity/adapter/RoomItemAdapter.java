/*
 * Binds each cursor row of devices to an item view showing the device name and an icon. The row's
 * "type" text is matched against the deviceName string array, and the matching index picks a
 * drawable from the closed or the open icon array according to the "status" column.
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

public class RoomItemAdapter extends SimpleCursorAdapter {
	private LayoutInflater mInflater;
	String deviceTypeSel[];
	/**
	 * Closed-state icons in the same order as the deviceName array entries; mImageOpen follows
	 * that same order.
	 */
	private Integer[] mImageClose = {
			R.drawable.lamplight_close, 
			R.drawable.tv_close,
			R.drawable.fan_close,
			R.drawable.curtain_close,
			R.drawable.small_fan_close,
			R.drawable.air_close,
			R.drawable.big_air_close,
			R.drawable.wash_machine_close,
	};
	
	private Integer[] mImageOpen = {
			R.drawable.lamplight_open, 
			R.drawable.tv_open,
			R.drawable.fan_open,
			R.drawable.curtain_open, 
			R.drawable.small_fan_open,
			R.drawable.air_open,
			R.drawable.big_air_open,
			R.drawable.wash_machine_open,
	};
	
	public RoomItemAdapter(Context context, int layout, Cursor c, String[] from,
			int[] to) {
		super(context, layout, c, from, to);
		deviceTypeSel = context.getResources().getStringArray(
				R.array.deviceName);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		LinearLayout ll = null;
		if (view == null) {
			ll = (LinearLayout) mInflater.inflate(R.layout.room_device_item,
					null);
		} else {
			ll = (LinearLayout) view;
		}
		int type = cursor.getColumnIndex("type");
		int name = cursor.getColumnIndex("name");
		ImageView ivIcon = (ImageView) ll.findViewById(R.id.item_icon);
		TextView tvName = (TextView) ll.findViewById(R.id.item_name);

		// Linear search by exact string match; when no entry equals the type, no icon is set in
		// this call. For example, a type equal to deviceTypeSel[2] with status "close" shows
		// mImageClose[2].
		for (int i = 0, len = deviceTypeSel.length; i < len; i++) {
			if (cursor.getString(cursor.getColumnIndex("type")).equals(
					deviceTypeSel[i])) {
				// Only the exact text "close" selects the closed icon; any other status shows the
				// open one.
				if (cursor.getString(cursor.getColumnIndex("status")).equals(
						"close")) {
					ivIcon.setImageResource(mImageClose[i]);
				} else {
					ivIcon.setImageResource(mImageOpen[i]);
				}
				break;
			}
		}

		tvName.setText(cursor.getString(name));
	}

}
