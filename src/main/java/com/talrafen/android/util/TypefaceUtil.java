/*
 * Loads a Typeface from a font file at the given path inside the app's assets.
 */
package com.talrafen.android.util;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtil {

    public static Typeface getTypeface(final Context context, final String path) {
        return Typeface.createFromAsset(context.getAssets(), path);
    }
}
