/*
 * Loads system messages of one type page by page on a background executor and shows them on an
 * attached ResultView. Each page's JSON result is parsed; on success the page is appended to an
 * accumulated list on the handler thread and the whole list is shown, on failure a localized error
 * string with the code is shown. Posts that run while no view is attached are dropped.
 * cancelRequests cancels pending work and empties the accumulated list so the next load starts
 * fresh.
 */
package com.mm.android.easy4ip.message.presenter;

import android.os.Handler;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.Easy4ipApplication;
import com.mm.android.easy4ip.message.view.ResultView;
import com.mm.android.easy4ip.share.BackgroundHandler;
import com.mm.android.logic.db.SystemMessage;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 系统消息通信层
 */
public class SystemMessagePresenter {

    private BackgroundHandler shareExecutor = BackgroundHandler.create();
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so all view callbacks run
     * on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Holds every loaded page in load order; each successful page is appended here and the whole
     * list is redisplayed.
     */
    private List<SystemMessage> messages;
    private ResultView<List<SystemMessage>> view;
    private int messageType; // 消息类型

    public SystemMessagePresenter(int messageType) {
        messages = new LinkedList<>();
        this.messageType = messageType;
    }

    /**
     * The shared list itself is passed, not a copy, so the view sees later appends.
     */
    private void dispatchMessages(final List<SystemMessage> messages) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.showResult(messages);
                }
            }
        });
    }

    /**
     * notify load failed
     *
     * @param errorCode
     */
    private void notifyLoadFailed(int errorCode) {
        final String message = Easy4ipApplication.getInstance().getResources().getString(R.string.notify_msg_list_fail);
        final int failedCode = errorCode;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.showError(message, failedCode);
                }
            }
        });
    }

    private void parseSystemMessages(String result, int messageType) {
        final LinkedList<SystemMessage> messages = new LinkedList<>();
        // The parser fills messages and returns a code; 20000 means success.
        int errorCode = DeviceJsonParser.parseSystemMessages(result, messageType, messages);
        if (errorCode != 20000) {
            notifyLoadFailed(errorCode);
        } else {

            // The page is added on the handler thread, the same thread that reads and clears the list.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SystemMessagePresenter.this.messages.addAll(messages);

                    dispatchMessages(SystemMessagePresenter.this.messages);
                }
            });
        }
    }

    public void attachView(ResultView<List<SystemMessage>> view) {
        this.view = view;
    }

    public void cancelRequests() {
        shareExecutor.cancelAll();
        // Emptying the list means the next successful page is shown without earlier pages.
        this.messages.clear();
    }

    /**
     * 分页加载消息内容
     *
     * @param pageNum  页数
     * @param pageSize 一页数量
     */
    public void loadPage(final int pageNum, final int pageSize) {
        shareExecutor.post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                // If a put fails, the exception is only printed and the request is still sent with
                // the keys added so far.
                try {
                    object.put("PageNum", pageNum);
                    object.put("NumsPerPage", pageSize);
                    object.put("Type", messageType);
                    object.put("Order", "DESC");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String result = Easy4IpComponentApi.instance().GetSystemNty(object.toString());
                // Parsing runs on the executor thread; only the list append and view calls are
                // posted to the handler.
                parseSystemMessages(result, messageType);
            }
        });
    }

    public void detachView() {
        // Posts already queued then find view null and do nothing.
        this.view = null;
    }
}
