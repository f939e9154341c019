package com.cytetor.android.util;

/**
 * Screen density helper that the video views keep a reference to.
 */
public class DensityUtil {
}
