/*
 * Supplies a list with one row per video channel plus a final back row, each row an icon and a
 * label inflated from eye_list_item. The channel count is read once in the constructor, so a later
 * change to it shows only in a new adapter.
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

public class eyeAdapter extends BaseAdapter {
	private static final String TAG = "eavs eyeAdapter";
	public static boolean D = EavsApplication.D;

	private int nChannels = 0;
	private Context mContext;
	private LayoutInflater mInflater;
	
	public eyeAdapter(Context c) {
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
		// One extra entry for the back row: with 4 channels getCount is 5, positions 0 to 3 show
		// "Ch 1" to "Ch 4", and position 4 shows back.
		nChannels = EavsUtil.getChannels(mContext) + 1;
	}
	
	@Override
	public int getCount() {
		return nChannels;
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
		// Row views are recycled through the ViewHold tag, so findViewById runs only when a view
		// is first inflated.
		ViewHold holder;
        if(convertView==null){
        	 holder = new ViewHold();
        	 convertView = mInflater.inflate(R.layout.eye_list_item, null);  
        	 holder.mImageView = (ImageView)convertView.findViewById(R.id.item_icon);
        	 holder.mTextView = (TextView)convertView.findViewById(R.id.item_text);
        	 convertView.setTag(holder);
        }else{
        	 holder =(ViewHold)convertView.getTag();
        }
		
        if(position<nChannels-1){
        	holder.mImageView.setImageResource(R.xml.eye_num_selector);
        	holder.mTextView.setText("Ch "+String.valueOf(position+1));
        }else{
        	holder.mImageView.setImageResource(R.xml.back_selector);
        	holder.mTextView.setText(R.string.back);
        }
		return convertView;
	}
	
	class ViewHold{		  
        ImageView mImageView;   
        TextView mTextView;  
    }  

}
