/*
 * Identifies one of a page's four corners, or None for no corner.
 */
package com.talrafen.android.view.book;

public enum BookCorner {
    LeftTop,
    RightTop, LeftBottom, RightBottom, None
}
