/*
 * Adapts a list for a ListView and hands all view building to a caller's OnGetView callback, which
 * receives the recycled view, the whole list and the position. The adapter itself only reports the
 * size and passes calls through, logging each one when D is set.
 */
package com.cytetor.android.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cytetor.android.activity.EavsApplication;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseAdapter {
	private static final String TAG = "eavs ListAdapter";
	public static boolean D = EavsApplication.D;

	private List arrayList = new ArrayList();
	private Context context;
	private OnGetView onGetView;

	/**
	 * The callback gets the whole list rather than one item, so it must index the list by position
	 * itself.
	 */
	public interface OnGetView {
		View getView(View convertView, List paramList, int position);
	}

	public ListAdapter(Context context, List arrayList, OnGetView onGetView) {
		this.arrayList = arrayList;
		this.context = context;
		this.onGetView = onGetView;
	}

	@Override
	public int getCount() {
		if (D) Log.d(TAG,"getCount() = "+(arrayList == null ? 0 : arrayList.size()));
		return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int i) {
		if (D) Log.d(TAG,"getItem(int i) = "+i);
		// Returns the position itself, boxed as an Integer, rather than the list element.
		return i;
	}

	@Override
	public long getItemId(int i) {
		if (D) Log.d(TAG,"getItemId(int i) = "+i);
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (D) Log.d(TAG,"getView = "+i);
		return onGetView.getView(view, arrayList, i);
	}

}
