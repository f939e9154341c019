package com.talrafen.android.util;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

/**
 * <p>
 * file		:EditTextUtil.java
 * <p>
 * function	:编辑框常用的工具
 * 
 */

public class EditTextUtil {

	/**
	 * 获得编辑框内的文字
	 * 
	 * @param activity
	 * @param resId
	 * @return
	 */
	public static CharSequence getEditTextText(Activity activity, int resId) {
		EditText editText = (EditText) activity.findViewById(resId);
		return editText.getText();
	}

	/**
	 * 获得编辑框内的文字
	 * 
	 * @param view
	 * @param resId
	 * @return
	 */
	public static CharSequence getEditTextText(View view, int resId) {
		EditText editText = (EditText) view.findViewById(resId);
		return editText.getText();
	}

}
