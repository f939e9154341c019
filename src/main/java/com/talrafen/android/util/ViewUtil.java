package com.talrafen.android.util;

/**
 * The base of the view helpers.
 */
public class ViewUtil {
}
