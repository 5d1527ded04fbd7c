package com.mm.android.mobilecommon.base;

import android.content.Context;

import com.mm.android.mobilecommon.task.TaskExecutor;

public class PresenterImpl implements Presenter {
    public Context context;

    public TaskExecutor model;

    @Override
    public void init(Context context) {
        // Every attach replaces both the context and the TaskExecutor with new ones.
        this.model = new TaskExecutor();
        this.context = context;
    }

    /**
     * Stops the tasks still running for this presenter; their handlers hear nothing more.
     */
    @Override
    public void release() {
        if (model != null) {
            model.shutdown();
        }
    }
}
