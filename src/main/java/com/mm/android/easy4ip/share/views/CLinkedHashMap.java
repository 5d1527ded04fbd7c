/*
 * An LRU cache: access order is on, and each insert that takes the size past maxElements drops the
 * least recently used entry.
 */
package com.mm.android.easy4ip.share.views;

import java.util.LinkedHashMap;
import java.util.Map;

public class CLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    private static final long serialVersionUID = 3275220170621L;
    protected int maxElements;

    public CLinkedHashMap(int maxElements) {
        super(maxElements, 0.75F, true);
        this.maxElements = maxElements;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // With a limit of 2: put a, put b, get a, then put c evicts b.
        return size() > this.maxElements;
    }
}
