/*
 * Checks that StickyListHeadersListView wraps a sectioned adapter so that a row carries its
 * section's header only where the section starts. DayAdapter groups three times by the first
 * letter of the day, and shownHeader reads the header back out of the row views the list's adapter
 * builds.
 */
package com.mm.android.mobilecommon.widget.sticky.stickylistheaders;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rows of one day share one header, shown above the day's first row only. */
@RunWith(RobolectricTestRunner.class)
public class StickyListHeadersListViewTest {

    static class DayAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter {
        DayAdapter() {
            super(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
                    new String[]{"mon 08:00", "mon 09:00", "tue 10:00"});
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            // A passed-in view is reused, as list recycling hands one back; otherwise a new
            // TextView is built.
            TextView header = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            header.setText(getItem(position).substring(0, 3));
            return header;
        }

        @Override
        public long getHeaderId(int position) {
            // Rows with equal ids share a header: "mon 08:00" and "mon 09:00" both give 'm' and
            // "tue 10:00" gives 't', so rows 0 and 1 form one section.
            return getItem(position).charAt(0);
        }
    }

    /**
     * Returns the header text a row shows, or null; the test treats a row with two children and a
     * visible child 0 as headed by that child.
     */
    private static String shownHeader(ListAdapter adapter, StickyListHeadersListView list, int position) {
        ViewGroup row = (ViewGroup) adapter.getView(position, null, list);
        View first = row.getChildAt(0);
        return row.getChildCount() == 2 && first.getVisibility() == View.VISIBLE ? ((TextView) first).getText().toString() : null;
    }

    @Test
    public void headerOpensEachDay() {
        StickyListHeadersListView list = new StickyListHeadersListView(RuntimeEnvironment.getApplication());
        DayAdapter days = new DayAdapter();
        list.setAdapter(days);
        ListAdapter shown = list.getAdapter();

        // The given adapter is kept as the wrapped one, while shown, from getAdapter, is the
        // adapter whose rows are read below.
        assertEquals(days, list.getWrappedAdapter());
        assertEquals(3, shown.getCount());
        assertEquals("mon", shownHeader(shown, list, 0));
        // Row 1 has the same header id as row 0, so it shows no header.
        assertEquals(null, shownHeader(shown, list, 1));
        assertEquals("tue", shownHeader(shown, list, 2));
    }
}
