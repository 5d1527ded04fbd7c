/*
 * Supplies the view for one grid cell, given an existing view and its parent.
 */
package com.lorreno.videoview;

import android.view.View;
import android.view.ViewGroup;

public interface ViewProvider {
    View getView(int cellIndex, View view, ViewGroup group);
}
