/*
 * Static helpers that subscribe RxJava 1 Observables on a chosen thread: the IO scheduler, a new
 * thread, a small shared pool or one serial thread. Methods that observeOn the main thread deliver
 * items there, while runAsync, runSerial and execute deliver on the worker thread. Pool and serial
 * threads come from PriorityThreadFactory, which lowers each thread to background priority before
 * its work runs. Variants taking no subscriber subscribe with one that ignores items and prints
 * errors.
 */
package com.mm.android.common.helper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *  线程池并行处理线程
 *
 */
public abstract class RxSchedulers {

    /**
     * Two core threads, up to four, extra ones ending after 100 ms idle, and a queue of five. If
     * tasks 1 to 2 start core threads, 3 to 7 queue and 8 to 9 start the extra threads, task 10
     * drops queued task 3 under DiscardOldestPolicy.
     */
    private static Executor executor = new ThreadPoolExecutor(2, 4, 100, TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque<Runnable>(5),
            new PriorityThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Items are ignored and errors printed; the returned Subscription lets the caller cancel.
     */
    public static <T> Subscription subscribeOnIo(Observable.OnSubscribe<T> subscribe) {
        return Observable.create(subscribe).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(t -> { }, Throwable::printStackTrace);
    }

    public static <T> Subscription subscribeObservableOnIo(Subscriber<T> subscriber, Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Each call starts its own thread and returns nothing, so the caller cannot cancel it from
     * here.
     */
    public static <T> void subscribeOnNewThread(Subscriber<T> subscriber, Observable.OnSubscribe<T> subscribe) {
        Observable.create(subscribe).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Unlike execute, this one hands items to the main thread before ignoring them.
     */
    public static <T> void subscribeOnPool(Observable.OnSubscribe<T> subscribe) {
        Observable.create(subscribe).subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(t -> { }, Throwable::printStackTrace);
    }

    public static <T> void subscribeObservableOnPool(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public static <T> void subscribeWithPool(Subscriber<T> subscriber, Observable.OnSubscribe<T> subscribe) {
        Observable.create(subscribe).subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }


    /** One background thread, so the tasks given to runSerial run one after another in order. */
    private static final Executor serialExecutor = Executors.newSingleThreadExecutor(new PriorityThreadFactory());

    /** Runs the work on an IO thread and delivers its items to the subscriber on the main thread. */
    public static <T> Subscription subscribe(Subscriber<T> subscriber, Observable.OnSubscribe<T> subscribe) {
        return Observable.create(subscribe).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /** Runs the work on an IO thread; nobody listens (the work reports by itself, e.g. to a Handler). */
    public static <T> Subscription runAsync(Observable.OnSubscribe<T> subscribe) {
        return Observable.create(subscribe).subscribeOn(Schedulers.io()).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(T t) {
            }
        });
    }

    /** As runAsync, but the works given here run one at a time, in the order given. */
    public static <T> Subscription runSerial(Observable.OnSubscribe<T> subscribe) {
        // Order holds because subscribeOn hands each subscription to the one serial thread in call
        // order.
        return Observable.create(subscribe).subscribeOn(Schedulers.from(serialExecutor)).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(T t) {
            }
        });
    }

    /** As runAsync, on the shared background pool. */
    public static <T> Subscription execute(Observable.OnSubscribe<T> subscribe) {
        return Observable.create(subscribe).subscribeOn(Schedulers.from(executor)).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(T t) {
            }
        });
    }

    /* Runs pool threads at background priority */
    static class PriorityThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            // The wrapper is what the new thread runs, so the priority change applies to that
            // thread itself.
            return new Thread(new PriorityRunnable(r));
        }
    }

    static class PriorityRunnable implements Runnable {

        Runnable r;

        public PriorityRunnable(Runnable r) {
            this.r = r;
        }

        @Override
        public void run() {
            // For the pool, r is the worker loop that runs many tasks, so the priority is set once
            // per thread and covers every task it later takes.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            r.run();
        }
    }
}
