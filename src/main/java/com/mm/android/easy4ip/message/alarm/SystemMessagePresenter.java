/*
 * Drives a system message list. refresh asks a loader for the first page, showResult copies the
 * reply into a local list and passes it to the view, and tapping an item opens
 * SystemDetailActivity with that message. The constructor attaches this object to the loader as
 * its result view, and reset detaches it, cancels pending work and empties the list. The left
 * title button marks messages read and closes the page.
 */
package com.mm.android.easy4ip.message.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.message.SystemDetailActivity;
import com.mm.android.easy4ip.message.adapter.SystemMessageAdapter;
import com.mm.android.easy4ip.message.view.ResultView;
import com.mm.android.easy4ip.message.view.SystemMessageView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.SystemMessage;

import java.util.ArrayList;
import java.util.List;

public class SystemMessagePresenter extends BaseWindowController implements ResultView<List<SystemMessage>>, SystemMessageAdapter.ItemClickListener {
    private Context context;
    private SystemMessageView view;
    /**
     * Fully qualified because this class has the same simple name; it is a different class that
     * loads messages for the given type.
     */
    private com.mm.android.easy4ip.message.presenter.SystemMessagePresenter loader;
    /**
     * Holds the last successful result so onItemClick can find the message at a tapped position.
     */
    private List<SystemMessage> messages;

    public SystemMessagePresenter(Context context, SystemMessageView view, int type) {
        this.context = context;
        this.view = view;
        loader = new com.mm.android.easy4ip.message.presenter.SystemMessagePresenter(type);
        // The loader reports back to this presenter through showResult and showError.
        loader.attachView(this);
        messages = new ArrayList<>();
    }

    @Override
    public void onItemClick(View view, int position) {
        // With nothing loaded, or a null entry at that slot, the tap is ignored and no detail
        // screen opens.
        if (messages.size() == 0 || messages.get(position) == null) {
            return;
        }
        SystemMessage message = messages.get(position);
        Intent intent = new Intent(context, SystemDetailActivity.class);
        Bundle bundle = new Bundle();
        // The detail screen gets the message under the key "message".
        bundle.putSerializable("message", message);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void refresh() {
        view.showProgress();
        // Earlier requests are cancelled first, then page 0 is requested with AppConstant.maxCount
        // items.
        loader.cancelRequests();
        loader.loadPage(0, AppConstant.maxCount);
    }

    @Override
    public void showResult(List<SystemMessage> list) {
        // The list is replaced, not appended to, so it always holds only the latest page.
        messages.clear();
        messages.addAll(list);
        view.finishRefresh();
        view.showSystemMessages(list);
    }

    public void reset() {
        // Reverses the constructor's attachView, then cancels pending loads and drops the cached
        // list.
        loader.detachView();
        loader.cancelRequests();
        messages.clear();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs before the id check, so the base controller handles every click.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.title_left) {
            view.markReadAndClose();
        }
    }

    @Override
    public void showError(String errorMessage, int errorCode) {
        // Unlike showResult, this path leaves messages as it was.
        view.finishRefresh();
        view.showNoData();
        view.showErrorCode(errorMessage, errorCode);
    }
}
