/*
 * Acts as the presenter for the settings screen. It receives row clicks, opens
 * CommonSpinnerActivity with the matching list, and forwards the chosen index to
 * ConfigDataManager. It also serves as the model's ConfigSpinnerView, so the list fields here are
 * replaced by the model's own list objects during loadConfig and later selections. A tap therefore
 * sends the model's current lists, check marks included, to the chooser. The result comes back
 * through onSpinnerResult with request code 118 and the same event id.
 */
package com.mm.android.easy4ip.me.config.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.helper.ValueUtils;
import com.mm.android.easy4ip.me.config.view.ConfigCloseCallback;
import com.mm.android.easy4ip.me.config.view.ConfigSpinnerView;
import com.mm.android.easy4ip.me.config.model.ConfigDataManager;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.easy4ip.share.views.spinner.CommonSpinnerActivity;
import com.mm.android.easy4ip.share.views.spinner.CommonSpinnerItem;

import java.util.ArrayList;

public class ConfigClickHandler extends BaseWindowController implements ConfigSpinnerView {

    private ConfigCloseCallback callback;
    private Activity activity;

    /**
     * These empty lists are placeholders until loadConfig runs; after that each field refers to
     * the list the model mutates.
     */
    public ArrayList<CommonSpinnerItem> ptzItems = new ArrayList<>();
    public ArrayList<CommonSpinnerItem> captureModeItems = new ArrayList<>();
    public ArrayList<CommonSpinnerItem> pushTimeItems = new ArrayList<>();

    private ConfigDataManager model;

    public ConfigClickHandler(Activity activity, ConfigCloseCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.model = new ConfigDataManager(activity, this);
    }

    @Override
    public void setPtzItems(ArrayList<CommonSpinnerItem> ptzItems) {
        this.ptzItems = ptzItems;
    }

    @Override
    public void setPushTimeItems(ArrayList<CommonSpinnerItem> pushTimeItems) {
        this.pushTimeItems = pushTimeItems;
    }

    @Override
    public void setCaptureModeItems(ArrayList<CommonSpinnerItem> captureModeItems) {
        this.captureModeItems = captureModeItems;
    }

    public void loadConfig() {
        model.loadAll();
    }

    /**
     * spinnerId 201, 202 or 203 selects which list, title string and event id go into the extras;
     * any other value starts the chooser with an empty bundle.
     */
    public void openSpinner(int spinnerId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (spinnerId){
            case 201:
                bundle.putSerializable("items", ptzItems);
                // The event id travels as a string; onSpinnerResult reads the "eventId" extra of
                // the result back as a string and parses it.
                bundle.putString("eventId", String.valueOf(spinnerId));
                bundle.putString("title", activity.getString(R.string.me_function_config_ptz));
                break;
            case 202:
                bundle.putSerializable("items", captureModeItems);
                bundle.putString("eventId", String.valueOf(spinnerId));
                bundle.putString("title", activity.getString(R.string.me_function_config_capture_mode));
                break;
            case 203:
                bundle.putSerializable("items", pushTimeItems);
                bundle.putString("eventId", String.valueOf(spinnerId));
                bundle.putString("title", activity.getString(R.string.me_function_config_push_time));
                break;
        }
        intent.putExtras(bundle);
        intent.setClass(activity, CommonSpinnerActivity.class);
        // 118: 选择框的请求码
        activity.startActivityForResult(intent, 118);
        activity.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        // 在 Activity start 后设置过渡动画
    }

    public void onSpinnerResult(int requestCode, int resultCode, Intent data){
        if(requestCode == 118){
            if(resultCode == Activity.RESULT_OK){
                String eventString = data.getStringExtra("eventId");
                // When ValueUtils.isInteger rejects the event id, the result is dropped and no
                // setting changes.
                if(!ValueUtils.isInteger(eventString))
                    return;
                int eventId = Integer.valueOf(eventString);
                // A result without the index extra falls back to 0, the first item.
                int selectedId = data.getIntExtra("item_selected_ids", 0);
                model.onItemSelected(selectedId, eventId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base controller sees every click first, before this class dispatches it.
        super.onClick(v);
        int spinnerId = 0;
        switch (v.getId()) {
            case R.id.title_left:
                // Returns early so the back button never reaches openSpinner.
                callback.close();
                return;
            case R.id.ptz_length:
                spinnerId = 201;
                break;
            case R.id.capture_mode:
                spinnerId = 202;
                break;
            case R.id.push_length:
                spinnerId = 203;
                break;
            default:
                // Views other than the back button and the three rows open nothing.
                return;
        }
        openSpinner(spinnerId);
    }

}
