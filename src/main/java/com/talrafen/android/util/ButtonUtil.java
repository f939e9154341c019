package com.talrafen.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

/**
 * <p>
 * file		:ButtonUtil.java
 * <p>
 * function	:按钮常见的工具
 * 
 */
public class ButtonUtil {

	/**
	 * 设置button文字
	 * 
	 * @param activity
	 * @param resId
	 * @param text
	 * @return
	 */
	public static Button setButtonText(Activity activity, int resId, String text) {
		Button button = (Button) activity.findViewById(resId);
		button.setText(text);
		return button;
	}

	/**
	 * 设置button文字
	 * 
	 * @param view
	 * @param resId
	 * @param text
	 * @return
	 */
	public static Button setButtonText(View view, int resId, String text) {
		Button button = (Button) view.findViewById(resId);
		button.setText(text);
		return button;
	}
	
	/**
	 * 设置button文字
	 * @param view
	 * @param resId
	 * @param text
	 * @return
	 */
	public static Button setButtonText(Dialog view,int resId, String text) {
		Button button = (Button) view.findViewById(resId);
		button.setText(text);
		return button;
	}

	/**
	 * 设置button监听
	 * 
	 * @param activity
	 * @param resId
	 * @param onclickListener
	 * @return
	 */
	public static Button setButtonListener(Activity activity, int resId,
			View.OnClickListener onclickListener) {
		Button button = (Button) activity.findViewById(resId);
		button.setOnClickListener(onclickListener);
		return button;
	}

	/**
	 * 设置button监听
	 * 
	 * @param view
	 * @param resId
	 * @param onclickListener
	 * @return
	 */
	public static Button setButtonListener(View view, int resId,
			View.OnClickListener onclickListener) {
		Button button = (Button) view.findViewById(resId);
		button.setOnClickListener(onclickListener);
		return button;
	}
	
	public static Button setButtonListener(Dialog view, int resId,
			View.OnClickListener onclickListener) {
		Button button = (Button) view.findViewById(resId);
		button.setOnClickListener(onclickListener);
		return button;
	}
	
	/**
	 * 设置button的监听及显示文字
	 * 
	 * @param activity
	 * @param resId
	 * @param text
	 * @param onclickListener
	 * @return
	 */
	public static Button setButtonTextAndListener(Activity activity, int resId,
			String text, View.OnClickListener onclickListener) {
		Button button = setButtonText(activity, resId, text);
		button.setOnClickListener(onclickListener);
		return button;
	}

	/**
	 * 设置button的监听及显示文字
	 * 
	 * @param view
	 * @param resId
	 * @param text
	 * @param onclickListener
	 * @return
	 */
	public static Button setButtonTextAndListener(View view, int resId,
			String text, View.OnClickListener onclickListener) {
		Button button = setButtonText(view, resId, text);
		button.setOnClickListener(onclickListener);
		return button;
	}
	/**
	 * 设置button的监听及显示文字
	 * @param view
	 * @param resId
	 * @param text
	 * @param onclickListener
	 * @return
	 */
	public static Button setButtonTextAndListener(Dialog view, int resId,
			String text, View.OnClickListener onclickListener) {
		Button button = setButtonText(view, resId, text);
		button.setOnClickListener(onclickListener);
		return button;
	}
}
