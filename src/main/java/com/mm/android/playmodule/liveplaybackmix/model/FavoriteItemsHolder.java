/*
 * Holds its own ArrayList of FavAdapterItemBean entries, filled from the list passed to the
 * constructor.
 */
package com.mm.android.playmodule.liveplaybackmix.model;

import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;

import java.util.ArrayList;

public class FavoriteItemsHolder {

    public ArrayList<FavAdapterItemBean> items;

    /**
     * Copies the argument's elements into a new list. Later additions or removals on the argument
     * do not affect items, although the elements themselves are shared. The raw parameter type is
     * unchecked.
     */
    public FavoriteItemsHolder(ArrayList items) {
        this.items = new ArrayList<FavAdapterItemBean>();
        this.items.clear();
        this.items.addAll(items);
    }
}
