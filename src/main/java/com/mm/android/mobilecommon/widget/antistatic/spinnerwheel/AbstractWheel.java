/*
 * Feeds a WheelViewAdapter's texts into the wheel picker and keeps currentItem in step with the
 * picker's selected position. Every selection change the picker makes, whether from touch or from
 * setCurrentItem, comes back through the listener set in the constructor to notifyChanged, which
 * passes it on to the changing listeners. The adapter's texts are copied once in setViewAdapter,
 * so a changed adapter needs that call again.
 */
package com.mm.android.mobilecommon.widget.antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

import com.mm.android.mobilecommon.widget.WheelPicker;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing the texts of a WheelViewAdapter; the item in the middle is the current
 * one. Changing listeners hear every change of the current item, by touch or by setCurrentItem.
 */
public class AbstractWheel extends WheelPicker<CharSequence> {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int ITEM_HEIGHT_DP = 40;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private WheelViewAdapter viewAdapter;
    private int currentItem;

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This takes the picker's single listener slot; a later setOnWheelChangeListener call
        // would cut off the changing listeners.
        setOnWheelChangeListener(new OnWheelChangeListener<CharSequence>() {
            @Override
            public void onWheelSelected(CharSequence item, int position) {
                notifyChanged(position);
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        List<CharSequence> texts = new ArrayList<>();
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemsCount(); i++) {
                CharSequence text = adapter.getItemText(i);
                // Null texts become empty strings so the picker never draws "null".
                texts.add(text == null ? "" : text);
            }
        }
        setDataList(texts);
        // setDataList may clamp the position without telling the listener, so currentItem is
        // copied here directly.
        currentItem = getCurrentPosition();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null && !changingListeners.contains(listener)) {
            changingListeners.add(listener);
        }
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Selects index (kept within the items; wrapped around on a cyclic wheel). */
    public void setCurrentItem(int index, boolean animated) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (isCyclic()) {
            // Cyclic wheels wrap the index, so -1 of 12 items becomes 11; otherwise
            // setCurrentPosition clamps it into range.
            index = ((index % count) + count) % count;
        }
        setCurrentPosition(index, animated);
    }

    private void notifyChanged(int newItem) {
        int old = currentItem;
        currentItem = newItem;
        if (old != newItem) {
            // Iterates over a copy so a listener may add or remove listeners during the call.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, newItem);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five 40 dp rows make 200 dp, which is 400 px at density 2. An exact height from the
        // layout wins; otherwise resolveSize caps the wanted height at an AT_MOST limit.
        int wanted = (int) (DEFAULT_VISIBLE_ITEMS * ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }
}
