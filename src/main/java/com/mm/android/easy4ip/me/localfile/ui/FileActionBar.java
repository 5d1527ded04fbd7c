/*
 * Bottom action bar for share, delete and export on local files; it forwards each action to a
 * single OnActionBarClickListener. Delete can be confirmed in two ways: through a CommonDialog
 * built on each delete tap, or through an inline confirm/cancel layout whose buttons are wired in
 * initButtons. The host toggles the enabled state and visibility of individual actions, and taps
 * are dropped while no listener is set.
 */
package com.mm.android.easy4ip.me.localfile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.customview.CommonDialog;

public class FileActionBar extends LinearLayout implements View.OnClickListener {

    public interface OnActionBarClickListener {
        void onShareClicked();

        void onDeleteConfirmed();

        void onExportClicked();
    }

    private View rootView;
    private Context context = null;
    private ImageView shareButton, deleteButton, exportButton;
    private View shareLayout, deleteLayout, exportLayout;
    private OnActionBarClickListener actionListener;
    private CommonDialog deleteDialog;
    private View realDeleteLayout, realDeleteButton, realCancelButton;

    public FileActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.localfile_action_bar, this);
        // Must run before deleteButton.setOnClickListener below, because initButtons is where
        // deleteButton is looked up; swapping the order would dereference null.
        initButtons();
        shareButton = (ImageView) findViewById(R.id.share);
        exportButton = (ImageView) findViewById(R.id.export);
        shareLayout = findViewById(R.id.share_ly);
        deleteLayout = findViewById(R.id.delete_ly);
        exportLayout = findViewById(R.id.export_ly);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        exportButton.setOnClickListener(this);
    }

    private void initButtons() {

        realDeleteLayout = findViewById(R.id.localfile_actionbar_realdelete_layout);
        realDeleteButton = findViewById(R.id.localfile_actionbar_realdelete);
        realDeleteButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onDeleteConfirmed();
                    // The inline layout hides only when a listener handled the confirmation; with
                    // no listener the tap does nothing.
                    realDeleteLayout.setVisibility(View.GONE);
                }
            }
        });

        realCancelButton = findViewById(R.id.localfile_actionbar_realcancel);
        realCancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                realDeleteLayout.setVisibility(View.GONE);
            }
        });

        deleteButton = (ImageView) findViewById(R.id.delete);
    }

    /**
     * Closes only the dialog from the latest delete tap, because deleteDialog is replaced each
     * time; it does nothing if that dialog is not showing.
     */
    public void dismissDeleteDialog() {
        if (null != deleteDialog && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
    }

    /**
     * Index 0 is share, 1 is delete and 2 is export; any other index is ignored. The whole layout
     * is toggled, not just the icon.
     */
    public void setActionVisibility(int index, int visibility) {
        switch (index) {
            case 0:
                shareLayout.setVisibility(visibility);
                break;
            case 1:
                deleteLayout.setVisibility(visibility);
                break;
            case 2:
                exportLayout.setVisibility(visibility);
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener there is nowhere to send the action, so every tap is ignored, including
        // delete, and no dialog opens.
        if (actionListener == null || v == null) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.share:
                actionListener.onShareClicked();
                break;
            case R.id.delete:
                // A new dialog is built on each tap and stored so that dismissDeleteDialog can
                // close it; only the right button reports onDeleteConfirmed.
                deleteDialog = new CommonDialog(context, R.style.my_dialog);
                deleteDialog.setMessage(getResources().getString(R.string.common_msg_del_confirm))
                        .withCancelable(true)
                        .setRightButton(context.getString(R.string.common_delete), new CommonDialog.DialogClickListener() {
                            @Override
                            public void onClick(CommonDialog dlg, int which) {
                                actionListener.onDeleteConfirmed();
                            }
                        })
                        .setLeftButton(context.getString(R.string.common_cancel), null)
                        .show();
                break;
            case R.id.export:
                actionListener.onExportClicked();
                break;
            default:
        }
    }

    public void setBtnState(boolean status) {
        deleteButton.setEnabled(status);
        exportButton.setEnabled(status);
        shareButton.setEnabled(status);
        // ImageView alpha here runs from 0 to 255: 0xFF is opaque, and 0x21 (33) leaves disabled
        // buttons at about 13% opacity.
        int alpha = status ? 0xFF : 0x21;
        deleteButton.setAlpha(alpha);
        exportButton.setAlpha(alpha);
        shareButton.setAlpha(alpha);
    }

    public void setOnActionBarClickListener(OnActionBarClickListener listener) {
        actionListener = listener;
    }

    /**
     * Toggles share alone, using the same alpha rule as setBtnState, and leaves delete and export
     * as they are.
     */
    public void setShareBtnState(boolean status) {
        shareButton.setEnabled(status);
        int alpha = status ? 0xFF : 0x21;
        shareButton.setAlpha(alpha);
    }
}
