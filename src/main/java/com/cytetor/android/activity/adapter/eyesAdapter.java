/*
 * Supplies a list whose rows each stand for a group of four video channels, followed by a single
 * back row. Like eyeAdapter, it reads the channel count once and recycles row views through a
 * ViewHold tag.
 */
package com.cytetor.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetor.android.R;
import com.cytetor.android.activity.EavsApplication;
import com.cytetor.android.util.EavsUtil;

public class eyesAdapter extends BaseAdapter {
	private static final String TAG = "eavs eyesAdapter";
	public static boolean D = EavsApplication.D;

	private int nChannels = 0;
	private Context mContext;
	private LayoutInflater mInflater;

	public eyesAdapter(Context c) {
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
		nChannels = EavsUtil.getChannels(mContext);
	}

	@Override
	public int getCount() {
		// Group rows are the channel count divided by four and rounded up, plus one back row: 8
		// channels give 8/4+1 = 3 rows, 6 channels give 6/4+2 = 3 rows, and 0 channels give only
		// the back row.
		return nChannels % 4 == 0 ? nChannels / 4 + 1 : nChannels / 4 + 2;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHold holder;
		if (convertView == null) {
			holder = new ViewHold();
			convertView = mInflater.inflate(R.layout.eye_list_item, null);
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.item_icon);
			holder.mTextView = (TextView) convertView
					.findViewById(R.id.item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}

		// Same split as getCount: positions below the group count show a range label, where
		// position p covers channels 4p+1 to 4p+4, so position 1 reads "CH 5 ~ 8"; the last
		// position shows back.
		if (nChannels % 4 == 0) {
			if (position < nChannels / 4) {
				holder.mImageView.setImageResource(R.xml.eyes_num_selector);
				holder.mTextView.setText("CH " + String.valueOf(position * 4 + 1) + " ~ "
						+ String.valueOf(position * 4 + 4));
			} else {
				holder.mImageView.setImageResource(R.xml.back_selector);
				holder.mTextView.setText(R.string.back);
			}
		} else {
			if (position < nChannels / 4 + 1) {
				holder.mImageView.setImageResource(R.xml.eyes_num_selector);
				holder.mTextView.setText("CH " + String.valueOf(position * 4 + 1) + " ~ "
						+ String.valueOf(position * 4 + 4));
			} else {
				holder.mImageView.setImageResource(R.xml.back_selector);
				holder.mTextView.setText(R.string.back);
			}
		}

		return convertView;
	}

	class ViewHold {
		ImageView mImageView;
		TextView mTextView;
	}

}
