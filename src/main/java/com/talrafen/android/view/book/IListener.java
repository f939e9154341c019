package com.talrafen.android.view.book;

/**
 * Callbacks for initialization and for moving to the previous or next page.
 */
public interface IListener {

    void onInit();

    void onPrevPage();

    void onNextPage();

}
