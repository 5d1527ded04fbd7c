/*
 * Shows a full-width sheet at the bottom of the screen with rename, delete and cancel actions. A
 * rename or delete click is forwarded to an optional ActionListener, and then the dialog dismisses
 * itself. The back key is swallowed, but a touch outside the sheet closes it.
 */
package com.mm.android.playmodule.liveplaybackmix.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.playmodule.R;

public class CollectionPointSettingDialog extends BaseDialogFragment implements View.OnClickListener{

    /**
     * Read in onCreate from the activity's display metrics. The width becomes the content view's
     * minimum width, so onCreate must run before onCreateView.
     */
    private int screenWidth;
    private int screenHeight;

    public interface ActionListener {
        void onRename();
        void onDelete();
    }

    private ActionListener listener;
    private TextView renameView;
    private TextView deleteView;
    private TextView cancelView;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Rename and delete call the listener if one is set. Cancel only dismisses. A click from any
     * other view returns without dismissing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.tv_rename){
            if(listener != null){
                listener.onRename();
            }
        }else if(id == R.id.tv_delete){
            if(listener != null){
                listener.onDelete();
            }
        }else if(id == R.id.tv_cancel){

        }else{
            return;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics m = new DisplayMetrics();
        // Requires the fragment to be attached; getActivity() is dereferenced directly.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(m);
        screenWidth = m.widthPixels;
        screenHeight = m.heightPixels;

        setStyle(STYLE_NORMAL,  R.style.mobile_common_checks_dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setCancelable(false);
        // Returns true for the back key, which consumes it so back never closes the dialog. Every
        // other key passes through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // Anchors the window to the bottom edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.play_module_dialog_collection_point_setting, container, false);
        // Forces the sheet to at least the screen width captured in onCreate.
        contentView.setMinimumWidth(screenWidth);
        renameView = (TextView) contentView.findViewById(R.id.tv_rename);
        deleteView = (TextView) contentView.findViewById(R.id.tv_delete);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);

        renameView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tapping outside closes the dialog without calling either listener method.
        getDialog().setCanceledOnTouchOutside(true);
    }


}
