/*
 * Finds a TextView by id inside an Activity, a View or a Dialog and sets its text, typeface or
 * color, or reads its text back. Every setter returns the TextView it changed, so callers can keep
 * working with it. Each method casts the findViewById result directly. An id that is absent throws
 * NullPointerException, and an id naming a widget that is not a TextView throws
 * ClassCastException.
 */
package com.talrafen.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class TextViewUtil extends ViewUtil {

    /**
     * The three String overloads differ only in where the lookup runs: an Activity searches its
     * content, a View searches itself and its descendants, and a Dialog searches its window.
     */
    public static TextView setText(final Activity activity, final int textViewId,
            String text) {
        TextView textView = (TextView) activity.findViewById(textViewId);
        textView.setText(text);
        return textView;
    }

    public static TextView setText(final View view, final int textViewId,
            String text) {
        TextView textView = (TextView) view.findViewById(textViewId);
        textView.setText(text);
        return textView;
    }

    public static TextView setText(final Dialog dialog, final int textViewId,
            String text) {
        TextView textView = (TextView) dialog.findViewById(textViewId);
        textView.setText(text);
        return textView;
    }

    /**
     * An int argument picks these overloads, which treat it as a string resource id. To show a
     * number, pass a String such as String.valueOf(5); otherwise a resource lookup for id 5 is
     * attempted and fails.
     */
    public static TextView setText(final Activity activity, final int textViewId,
            int resId) {
        TextView textView = (TextView) activity.findViewById(textViewId);
        textView.setText(resId);
        return textView;
    }

    public static TextView setText(final View view, final int textViewId,
            int resId) {
        TextView textView = (TextView) view.findViewById(textViewId);
        textView.setText(resId);
        return textView;
    }

    public static TextView setText(final Dialog dialog, final int textViewId,
            int resId) {
        TextView textView = (TextView) dialog.findViewById(textViewId);
        textView.setText(resId);
        return textView;
    }

    /**
     * The returned CharSequence may be styled or editable text rather than a String; call
     * toString() for a plain copy.
     */
    public static CharSequence getText(final Activity activity, final int textViewId) {
        TextView textView = (TextView) activity.findViewById(textViewId);
        return textView.getText();
    }

    public static CharSequence getText(final View activity, final int textViewId) {
        TextView textView = (TextView) activity.findViewById(textViewId);
        return textView.getText();
    }

    public static CharSequence getText(final Dialog dialog, final int textViewId) {
        TextView textView = (TextView) dialog.findViewById(textViewId);
        return textView.getText();
    }

    /**
     * Combines the String setter with setTypeface in a single lookup; the text here is literal,
     * never a resource id.
     */
    public static TextView setText(final Activity activity, final int textViewId,
            String text, Typeface tf) {
        TextView textView = (TextView) activity.findViewById(textViewId);
        textView.setText(text);
        textView.setTypeface(tf);
        return textView;
    }

    public static TextView setText(final View view, final int textViewId, String text,
            Typeface tf) {
        TextView textView = (TextView) view.findViewById(textViewId);
        textView.setText(text);
        textView.setTypeface(tf);
        return textView;
    }

    public static TextView setText(final Dialog view, final int textViewId, String text,
            Typeface tf) {
        TextView textView = (TextView) view.findViewById(textViewId);
        textView.setText(text);
        textView.setTypeface(tf);
        return textView;
    }

    /**
     * Despite the setText name, these three overloads change only the typeface and leave the
     * current text untouched.
     */
    public static TextView setText(final Activity activity, final int textViewId,
            Typeface tf) {
        TextView textView = (TextView) activity.findViewById(textViewId);
        textView.setTypeface(tf);
        return textView;
    }

    public static TextView setText(final View view, final int textViewId, Typeface tf) {
        TextView textView = (TextView) view.findViewById(textViewId);
        textView.setTypeface(tf);
        return textView;
    }

    public static TextView setText(final Dialog view, final int textViewId, Typeface tf) {
        TextView textView = (TextView) view.findViewById(textViewId);
        textView.setTypeface(tf);
        return textView;
    }

    /**
     * The color is a packed ARGB int, such as 0xFFFF0000 for opaque red, not a color resource id;
     * for an R.color id use setTextColorResource.
     */
    public static TextView setTextColor(final Activity activity, final int textViewId,
            int color) {
        TextView textView = (TextView) activity.findViewById(textViewId);
        textView.setTextColor(color);
        return textView;
    }

    public static TextView setTextColor(final View view, final int textViewId, int color) {
        TextView textView = (TextView) view.findViewById(textViewId);
        textView.setTextColor(color);
        return textView;
    }

    public static TextView setTextColor(final Dialog view, final int textViewId, int color) {
        TextView textView = (TextView) view.findViewById(textViewId);
        textView.setTextColor(color);
        return textView;
    }

    /**
     * Resolves the color resource through the Activity's Resources before applying it, so an id
     * that is not a color resource throws Resources.NotFoundException.
     */
    public static TextView setTextColorResource(final Activity activity, final int textViewId,
            int colorId) {
        TextView textView = (TextView) activity.findViewById(textViewId);
        textView.setTextColor(activity.getResources().getColor(colorId));
        return textView;

    }

    /**
     * Resolves the color through the View's own Resources, which come from the View's Context.
     */
    public static TextView setTextColorResource(final View view, final int textViewId,
            int colorId) {
        TextView textView = (TextView) view.findViewById(textViewId);
        textView.setTextColor(view.getResources().getColor(colorId));
        return textView;

    }
}
