/*
 * Supplies page views by position and the number of pages available.
 */
package com.talrafen.android.view.book;

import android.view.View;

public interface IBook {
    View getView(int position);

    int getCount();

}
