/*
 * Gives one shared object through which feedback is sent; each upload runs as its own background
 * task that reports a result code to the caller's listener.
 */
package com.mm.android.logic.userinfo;

/**
 * 提供发送意见反馈的接口
 */
public class FeedbackManager {
    private volatile static FeedbackManager instance;

    /**
     * Double-checked locking on the volatile field, so concurrent first callers still get a single
     * instance.
     */
    public static FeedbackManager getInstance() {
        if (instance == null) {
            synchronized (FeedbackManager.class) {
                if (instance == null) {
                    instance = new FeedbackManager();
                }
            }
        }
        return instance;
    }


    public void uploadFeedback(UploadFeedbackTask.FeedbackListener listener, String content, String contactInfo) {
        // Content and contact info become params[0] and params[1], in that order, which the task
        // relies on.
        new UploadFeedbackTask(listener).execute(content, contactInfo);
    }


}
