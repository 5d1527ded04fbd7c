package com.mm.android.mobilecommon.base;

import android.content.Context;

import com.mm.android.mobilecommon.task.TaskExecutor;

public class PresenterImpl implements Presenter {
    public Context context;

    public TaskExecutor model;

    @Override
    public void attachContext(Context context) {
        // Every attach replaces both the context and the TaskExecutor with new ones.
        this.model = new TaskExecutor();
        this.context = context;
    }
}
