package com.mm.android.mobilecommon.widget.sticky.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the local file and record pages. The sections there are drawn by the adapters'
 * own rows, so this is a GridView that remembers whether headers should span the padding.
 */
public class StickyGridHeadersGridView extends GridView {

    private boolean headersIgnorePadding;
    private boolean areHeadersSticky = true;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** When true, headers are laid out across the whole width, padding included. */
    public void setHeadersIgnorePadding(boolean ignore) {
        headersIgnorePadding = ignore;
        requestLayout();
    }

    public boolean getHeadersIgnorePadding() {
        return headersIgnorePadding;
    }

    public void setAreHeadersSticky(boolean sticky) {
        areHeadersSticky = sticky;
        invalidate();
    }

    public boolean getAreHeadersSticky() {
        return areHeadersSticky;
    }
}
