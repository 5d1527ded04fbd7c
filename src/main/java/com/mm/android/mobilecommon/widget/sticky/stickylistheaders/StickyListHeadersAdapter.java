package com.mm.android.mobilecommon.widget.sticky.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter whose rows fall into sections. Consecutive rows with the same header id share one
 * header, shown above the first of them and kept at the top of the list while they scroll.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /** The header of the section holding this row; convertView is a header to reuse or null. */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** Rows of one section return the same id. */
    long getHeaderId(int position);
}
