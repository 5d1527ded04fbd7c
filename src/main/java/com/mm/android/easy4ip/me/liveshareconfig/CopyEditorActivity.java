/*
 * Shows an editable text screen whose title has a back control and a Save control, and hands every
 * title click and text change to CopyEditorPresenter. The presenter reads the text through getText
 * and toggles Save with setSaveEnabled. It can end the screen with onBack or report a failure with
 * showError, which shows a toast.
 */
package com.mm.android.easy4ip.me.liveshareconfig;

import android.os.Bundle;
import android.widget.EditText;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.me.liveshareconfig.a.CopyEditorPresenter;
import com.mm.android.easy4ip.me.liveshareconfig.b.CopyEditorView;

public class CopyEditorActivity extends BaseActivity implements CopyEditorView {

    @ViewInject(R.id.me_copy_editor_title)
    private CommonTitle title;

    @ViewInject(R.id.me_copy_editor_content)
    private EditText contentEdit;

    private CopyEditorPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.me_live_share_copyeditor);
        super.onCreate(savedInstanceState);
        // initViews calls methods on the @ViewInject fields, so they must already be populated
        // when it runs.
        initViews();
    }

    private void initViews() {
        presenter = new CopyEditorPresenter(this, this);
        title.setLeftListener(presenter);
        title.setRightListener(presenter);
        title.setRightText(getResources().getString(R.string.common_save));
        // Save starts enabled, before any text change reaches the presenter.
        title.setRightEnable(true);
        contentEdit.addTextChangedListener(presenter);
    }

    @Override
    public String getText() {
        // Reads the current contents on each call, so the result includes unsaved edits.
        return contentEdit.getEditableText().toString();
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        title.setRightEnable(enabled);
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void showError(String msg) {
        showToastAsync(msg);
    }
}
