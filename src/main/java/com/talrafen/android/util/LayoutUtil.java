package com.talrafen.android.util;

/**
 * <p>
 * file	:LayoutUtil.java
 * <p>
 * function	:Layout层常用工具类
 * 
 */
public class LayoutUtil {
}
