/*
 * A disk-backed Cache. save converts T2 items to the stored T1 form and writes them. get reads the
 * stored list on each subscription and converts it back, emitting one List<T2>. Subclasses supply
 * the storage and both conversions.
 */
package com.mm.android.mobilecommon.cache;

import android.util.Log;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public abstract class DiskCache<T1,T2> implements Cache<T1,T2> {

    public abstract void writeDisk(List<T1> list);

    public abstract List<T1> convertToDisk(List<T2> list);

    public abstract void clearDisk();

    public abstract List<T1> readDisk();

    public abstract List<T2> convertFromDisk(List<T1> list);

    @Override
    public void save(List<T2> list) {
        writeDisk(convertToDisk(list));
    }

    @Override
    public void clearAll() {
        clearDisk();
    }

    @Override
    public Observable get() {
        return Observable.create(new Observable.OnSubscribe<List<T2>>() {
            @Override
            public void call(Subscriber<? super List<T2>> subscriber) {
                Log.i("CacheLog", "Disk");
                List<T1> list = readDisk();
                List<T2> tempList = convertFromDisk(list);
                // onCompleted is sent only when the disk list is null or empty; when there is
                // data, the stream emits and stays open. convertFromDisk runs before this check,
                // so it must accept null.
                if (list != null && list.size() > 0) {
                    subscriber.onNext(tempList);
                } else {
                    subscriber.onNext(tempList);
                    subscriber.onCompleted();
                }
            }
        });
    }
}
