/*
 * Display callbacks for an accessory-gateway alarm list: messages with a hasNext paging flag, a
 * message's detail, progress, errors, single-item refreshes and the delete control's enabled
 * state.
 */
package com.mm.android.easy4ip.message.view;

import com.mm.android.logic.db.ApAlarmMessage;
import com.mm.android.logic.db.BaseAlarmMessage;

import java.util.List;

public interface ApAlarmView {
    void showApDetail(ApAlarmMessage message);

    void hideProgress();

    void showMessage(String string);

    void showProgress(String message);

    void showErrorCode(String errorInfo, int errorCode);

    void updateItem(int position);

    void stopRefreshing();

    void showMessageDetail(BaseAlarmMessage baseAlarmMessage); // 显示报警通知详情

    void showMessages(List<BaseAlarmMessage> baseAlarmMessages, boolean hasNext);

    void stopLoadingMore();

    void setDeleteEnabled(boolean enabled);
}
