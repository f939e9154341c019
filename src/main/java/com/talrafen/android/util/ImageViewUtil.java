package com.talrafen.android.util;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

/**
 * <p>
 * file		:ImageViewUtil.java
 * <p>
 * function	:ImageView常用的工具
 * 
 */

public class ImageViewUtil {

	/**
	 * 设置imageView的srcId
	 * 
	 * @param activity
	 * @param resId
	 * @param imgSrcId
	 */
	public static ImageView setImageSrcId(Activity activity, int resId,
			int imgSrcId) {
		ImageView imageView = (ImageView) activity.findViewById(resId);
		imageView.setImageResource(imgSrcId);
		return imageView;
	}

	/**
	 * 设置ImageView的SrcId
	 * 
	 * @param view
	 * @param resId
	 * @param imgSrcId
	 * @return
	 */
	public static ImageView setImageSrcId(View view, int resId, int imgSrcId) {
		ImageView imageView = (ImageView) view.findViewById(resId);
		imageView.setImageResource(imgSrcId);
		return imageView;
	}
	/**
	 * 设置ImageView的图片Uri
	 * @param activity
	 * @param resId
	 * @param uri
	 * @return
	 */
	public static ImageView setImageSrcId(Activity activity, int resId,
			Uri uri) {
		ImageView imageView = (ImageView) activity.findViewById(resId);
		imageView.setImageURI(uri);
		return imageView;
	}

	/**
	 * 设置ImageView的图片Uri
	 * @param view
	 * @param resId
	 * @param uri
	 * @return
	 */
	public static ImageView setImageSrcId(View view, int resId,
			Uri uri) {
		ImageView imageView = (ImageView) view.findViewById(resId);
		imageView.setImageURI(uri);
		return imageView;
	}
	
	/**
	 * 设置ImageView点击监听
	 * @param activity
	 * @param resId
	 * @param listener
	 * @return
	 */
	public static ImageView setImageViewOnClick(Activity activity,int resId,View.OnClickListener listener){
		ImageView img = (ImageView) activity.findViewById(resId);
		img.setOnClickListener(listener);
		return img;
	}
	
	/**
	 * 设置ImageView点击监听
	 * @param view
	 * @param resId
	 * @param listener
	 * @return
	 */
	public static ImageView setImageViewOnClick(View view,int resId,View.OnClickListener listener){
		ImageView img = (ImageView) view.findViewById(resId);
		img.setOnClickListener(listener);
		return img;
	}

}
