/*
 * An in-memory Cache that keeps saved T2 items in a public ArrayList. get emits that live list on
 * each subscription, or only completes when the list is empty. Each saved item is first passed to
 * the subclass's onItemSaved hook with needCache true, and the hook's result is ignored.
 */
package com.mm.android.mobilecommon.cache;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public abstract class MemoryCache<T1,T2> implements Cache<T1,T2> {

    public List<T2> items = new ArrayList<>();

    /**
     * 子类重写此方法, 在保存的时候
     * @param sourceItem   源数据
     */
    public abstract boolean onItemSaved(T2 sourceItem, boolean needCache);

    @Override
    public void save(List<T2> list) {
        // The input is copied first, so saving the cache's own items list iterates the copy while
        // adding to items; iterating items itself while adding would throw. Duplicates are not
        // filtered.
        List<T2> tmpItems = new ArrayList<>();
        tmpItems.addAll(list);
        for (T2 sourceItem : tmpItems){
            onItemSaved(sourceItem, true);
            items.add(sourceItem);
        }
    }

    public void remove(T2 item){
        items.remove(item);
    }

    public void removeAll(List<T2> list){
        items.removeAll(list);
    }

    @Override
    public void clearAll() {
        items.clear();
    }

    @Override
    public Observable get() {
        return Observable.create(new Observable.OnSubscribe<List<T2>>() {
            @Override
            public void call(Subscriber<? super List<T2>> subscriber) {
                Log.i("CacheLog", "memory");
                if (items.size() != 0) {
                    Log.i("CacheLog", "" + items.size());
                    // Emits the backing list itself and never calls onCompleted on this path.
                    subscriber.onNext(items);
                } else {
                    subscriber.onCompleted();
                }
            }
        });
    }

    public List<T2> getItems() {
        return items;
    }
}
