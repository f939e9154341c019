/*
 * Gives a list exactly one row, inflated from the given layout and disabled, so the list shows a
 * placeholder instead of being empty.
 */
package com.talrafen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A one-row adapter that shows a "loading" layout while a list's data is being fetched.
 */
public class ProgressAdapter extends BaseAdapter {

	private final Context context;
	private final int layout;

	public ProgressAdapter(Context context, int layout) {
		this.context = context;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		// Always one row, whatever the list is waiting for.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// The row can't be tapped or selected.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is returned as it is, since every row uses the same layout. Inflating
		// with the parent but without attaching it gives the row the parent's layout params.
		return convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
	}
}
