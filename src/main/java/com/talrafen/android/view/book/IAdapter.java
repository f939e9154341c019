/*
 * Supplies pages by position: a string item, its view, an id, and the total count.
 */
package com.talrafen.android.view.book;

import android.view.View;

public interface IAdapter {

    String getItem(int position);

    View getView(int position);

    int getCount();

    long getItemId(int position);
}
