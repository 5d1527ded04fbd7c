/*
 * Callback receiving a clicked row's root view and its adapter position.
 */
package com.mm.android.easy4ip.devices.play.adapter;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View itemView, int position);
}
