package com.talrafen.android.view.book;

/*
 * This enum describes the current states in the animation cycle
 */
public enum BookState {
    ABOUT_TO_ANIMATE,
    ANIMATING,
    ANIMATE_END,
    READY,
    TRACKING
}
