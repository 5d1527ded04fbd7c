/*
 * A two-type cache: save takes a list of T2, clearAll empties it, and get returns an Observable.
 */
package com.mm.android.mobilecommon.cache;

import java.util.List;

import rx.Observable;

public interface Cache<T1,T2> {

    Observable<T1> get();
    void save(List<T2> list);
    void clearAll();
}
