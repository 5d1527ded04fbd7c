/*
 * Presents a dated list of alarm messages with refresh, paging, per-message checked flags and
 * deletion. onRefresh and onLoadMore go through loadPage to AlarmMessageRepository. The result
 * arrives in queryListener, which replaces or extends the shared messages list. queryAlarms
 * instead delivers a whole list through listSubscriber. The adapter's selection bitset, received
 * in onSelectionChanged, maps positions in messages to ids for deleteChecked, and deleteListener
 * removes the ids it gets back.
 */
package com.mm.android.easy4ip.message.alarm;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.message.adapter.BaseAlarmListAdapter;
import com.mm.android.easy4ip.message.presenter.AlarmMessageRepository;
import com.mm.android.easy4ip.message.util.AlarmMessageUtils;
import com.mm.android.easy4ip.message.view.ApAlarmView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.easy4ip.share.views.SwipeRefreshView;
import com.mm.android.logic.db.ApAlarmMessage;
import com.mm.android.logic.db.ApAlarmMessageDao;
import com.mm.android.logic.db.BaseAlarmMessage;
import com.mm.android.logic.db.ConfigDao;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.mobilecommon.base.CancelableHandler;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AlarmListPresenter extends BaseWindowController implements SwipeRefreshLayout.OnRefreshListener,
                                                                        BaseAlarmListAdapter.ItemClickListener,
                                                                        SwipeRefreshView.OnLoadMoreListener,
                                                                        BaseAlarmListAdapter.SelectionListener {
    private ApAlarmView view;
    /**
     * Set from the size of the last result: 10 items sets it true, and 7 items sets it false.
     */
    private boolean hasMore;
    private String date;
    /**
     * Set by loadPage before each request. It is read when the result arrives to choose between
     * appending and replacing, and which spinner to stop.
     */
    private boolean loadingMore;
    /**
     * Holds bit positions that index into messages. It stays null until the first selection
     * change.
     */
    private BitSet checkedItems;
    private Context context;
    private AlarmMessageRepository model;
    private List<BaseAlarmMessage> messages;
    private CancelableHandler queryListener = new ToastMessageHandler() {
        @Override
        public void onMessage(Message msg) {
            if (loadingMore) {
                view.stopLoadingMore();
            } else {
                view.stopRefreshing();
            }

            // The handler carries the result code in what and the page list in obj.
            int code = msg.what;
            if (code != 20000) {
                view.showErrorCode(context.getResources().getString(R.string.message_data_error), code);
            } else {
                // A refresh replaces the list, while a load-more appends to it.
                if (!loadingMore) {
                    messages.clear();
                }
                List<BaseAlarmMessage> list = (List<BaseAlarmMessage>) msg.obj;
                messages.addAll(list);
                hasMore = list.size() == 10;
                view.showMessages(messages, hasMore);
            }
        }
    };

    /**
     * Always replaces the whole list with the queried data. hasMore here counts the full list, so
     * it is true only when exactly 10 messages come back.
     */
    private Subscriber<BaseResponse<List<BaseAlarmMessage>>> listSubscriber = new Subscriber<BaseResponse<List<BaseAlarmMessage>>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // On error the current list stays as it is and only a message is shown.
            view.showMessage(context.getResources().getString(R.string.message_data_error));
        }

        @Override
        public void onNext(BaseResponse<List<BaseAlarmMessage>> listBaseResponse) {
            List<BaseAlarmMessage> list = listBaseResponse.getData();
            messages.clear();
            messages.addAll(list);
            hasMore = messages.size() == 10;
            view.showMessages(messages, hasMore);

        }
    };

    private CancelableHandler deleteListener = new ToastMessageHandler() {
        @Override
        public void onMessage(Message msg) {
            view.hideProgress();
            int code = msg.what;
            if (code != 20000) {
                view.showErrorCode(context.getResources().getString(R.string.device_setting_delete_failed), code);
            } else {
                // List.remove uses equals, so each pass removes the element equal to a probe
                // carrying only that id. If no element is equal, the list is left unchanged.
                List<Long> deleted = (List<Long>) msg.obj;
                for (Long id : deleted) {
                    BaseAlarmMessage message = new BaseAlarmMessage();
                    message.setAlarmMessageId(id);
                    messages.remove(message);
                }

                // Posts "modeChange" and then redraws, keeping hasMore from the last load.
                AlarmMessageUtils.postMessageEvent(new Bundle(), "modeChange");
                view.showMessages(messages, hasMore);
            }
        }
    };

    /**
     * The list starts empty with hasMore false until onRefresh or queryAlarms fills it.
     */
    public AlarmListPresenter(BaseAlarmMessage message, String date, Context context, ApAlarmView alarmView) {
        this.context = context;
        view = alarmView;
        this.date = date;
        model = new AlarmMessageRepository(message);
        messages = new ArrayList<>();
        hasMore = false;
    }

    /**
     * Sets the checked flag on every shown message and saves each one on a new thread, then
     * redraws on the main thread. The loop walks a copy of the list, but the copy shares the
     * message objects with messages, so the redraw shows them checked.
     */
    private void checkAll() {
        view.showProgress("");
        final List<BaseAlarmMessage> snapshot = new ArrayList<>(messages);
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {

                for (BaseAlarmMessage message : snapshot) {
                    message.setChecked(1);
                    // AP messages and the others are saved through different DAOs, so the cast
                    // follows isApAlarm.
                    if (AlarmMessageUtils.isApAlarm(message)) {
                        ApAlarmMessageDao.getInstance().update((ApAlarmMessage) message);
                    } else {
                        ConfigDao.getInstance().update((GeneralAlarmMessage) message);
                    }
                }
                subscriber.onNext(20000);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                view.hideProgress();
                view.showMessages(messages, hasMore);
                AlarmMessageUtils.postMessageEvent(new Bundle(), "modeChange");
            }
        });
    }

    /**
     * onRefresh passes -1 and onLoadMore passes the id of the last shown message.
     */
    private void loadPage(long messageId, boolean isLoadMode) {
        loadingMore = isLoadMode;
        model.downloadMessages(messageId, date, queryListener);
    }

    /**
     * Does nothing without a selection. Ids are collected only for set bits below the list size,
     * and deleteListener hides the progress again.
     */
    private void deleteChecked() {
        if (checkedItems == null || checkedItems.isEmpty()) {
            return;
        }
        view.showProgress("");
        List<Long> selected = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            if (checkedItems.get(i)) {
                selected.add(messages.get(i).getAlarmMessageId());
            }
        }
        model.deleteMessages(selected, deleteListener);
    }

    @Override
    public void onLoadMore() {
        // An empty list has no last message to page from.
        if (messages == null || messages.size() == 0) {
            return;
        }
        List<BaseAlarmMessage> list = messages;
        BaseAlarmMessage message = list.get(list.size() - 1);
        loadPage(message.getAlarmMessageId(), true);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The first tap on an unchecked message sets its flag, saves it and redraws only that row.
        // AP messages then open details only when getHasLinkage is 1; every other message opens
        // the message detail.
        BaseAlarmMessage message = messages.get(position);
        if (message.getChecked() != 1) {
            message.setChecked(1);
            if (AlarmMessageUtils.isApAlarm(message)) {
                ApAlarmMessageDao.getInstance().update((ApAlarmMessage) message);
            } else {
                ConfigDao.getInstance().update((GeneralAlarmMessage) message);
            }

            this.view.updateItem(position);
        }

        if (AlarmMessageUtils.isApAlarm(message)) {
            ApAlarmMessage m = (ApAlarmMessage) message;
            if (m.getHasLinkage() == 1) {
                // show linkage details
                this.view.showApDetail(m);
            }
        } else {
            this.view.showMessageDetail(message);
        }
    }

    @Override
    public void onRefresh() {
        loadPage(-1, false);
    }
    /**
     * Clears the adapter's bitset in place because it is held by reference. It needs
     * onSelectionChanged to have supplied the bitset first.
     */
    public void clearChecked() {
        checkedItems.clear();
        view.setDeleteEnabled(false);
    }

    public void queryAlarms() {
        model.queryMessages(date, listSubscriber);
    }

    public boolean canLoadMore() {
        return hasMore;
    }

    /**
     * The handlers are nulled after being cancelled, so a second call skips them.
     */
    public void releaseResources() {
        if (listSubscriber != null) {
            listSubscriber.unsubscribe();
        }

        if (queryListener != null) {
            queryListener.cancel();
            queryListener = null;
        }

        if (deleteListener != null) {
            deleteListener.cancel();
            deleteListener = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.message_list_snack_check_all:
                checkAll();
                break;

            case R.id.message_list_snack_delete:
                deleteChecked();
                break;

            default:break;
        }
    }

    /**
     * Keeps the adapter's bitset by reference. Delete stays enabled while any bit is set.
     */
    @Override
    public void onSelectionChanged(View view, int selected, BitSet checkedItems) {
        this.checkedItems = checkedItems;
        this.view.setDeleteEnabled(checkedItems != null && !checkedItems.isEmpty());
    }

}
