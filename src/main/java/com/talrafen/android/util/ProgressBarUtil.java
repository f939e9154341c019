package com.talrafen.android.util;

/**
 * <p>
 * file		:ProgressBarUtil.java
 * <p>
 * function	:ProgressBar常用的工具
 * 
 */

public class ProgressBarUtil
{
}
