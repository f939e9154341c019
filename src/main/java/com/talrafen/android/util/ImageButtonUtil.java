package com.talrafen.android.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

/**
 * <p>
 * file		:ImageButtonUtil.java
 * <p>
 * function	:用于ImageButton常用的工具
 * 
 */

public class ImageButtonUtil {

	/**
	 * 设置ImageButton图片
	 * 
	 * @param activity
	 * @param resId
	 * @param imgResId
	 * @return
	 */
	public static ImageButton setImageButtonImage(Activity activity,
			int resId, int imgResId) {
		ImageButton imageButton = (ImageButton) activity.findViewById(resId);
		imageButton.setImageResource(imgResId);
		return imageButton;
	}

	/**
	 * 设置ImageButton图片
	 * 
	 * @param view
	 * @param resId
	 * @param imgResId
	 * @return
	 */
	public static ImageButton setImageButtonImage(View view, int resId,
			int imgResId) {
		ImageButton imageButton = (ImageButton) view.findViewById(resId);
		imageButton.setImageResource(imgResId);
		return imageButton;
	}

	/**
	 * 设置ImageButton监听
	 * 
	 * @param activity
	 * @param resId
	 * @param listener
	 * @return
	 */
	public static ImageButton setImageButtonListener(Activity activity,
			int resId, View.OnClickListener listener) {
		ImageButton imageButton = (ImageButton) activity.findViewById(resId);
		imageButton.setOnClickListener(listener);
		return imageButton;
	}

	/**
	 * 设置ImageButton监听
	 * 
	 * @param view
	 * @param resId
	 * @param listener
	 * @return
	 */
	public static ImageButton setImageButtonListener(View view, int resId,
			View.OnClickListener listener) {
		ImageButton imageButton = (ImageButton) view.findViewById(resId);
		imageButton.setOnClickListener(listener);
		return imageButton;
	}
}
