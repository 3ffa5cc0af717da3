/*
 * Callback for a click on a list item, given the clicked view and its position.
 */
package com.dalvono.gifs.interfaces;

import android.view.View;

public interface MainGalaryActions {
    void OnItenClick(View view, int position);
}
