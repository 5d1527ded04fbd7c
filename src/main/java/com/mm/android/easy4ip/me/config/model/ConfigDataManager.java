/*
 * Builds the three choice lists for the settings screen from AppConfig and string-array resources,
 * marks the stored choice in each, and pushes each list to a ConfigSpinnerView. onItemSelected
 * later moves the check mark, writes the new value back to AppConfig and pushes the same list
 * object again. Event ids 201, 202 and 203 pick the PTZ, capture-mode and push-time list and must
 * match the ids ConfigClickHandler sends.
 */
package com.mm.android.easy4ip.me.config.model;

import android.content.Context;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.me.config.view.ConfigSpinnerView;
import com.mm.android.easy4ip.share.views.spinner.CommonSpinnerItem;
import com.mm.android.logic.utility.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ConfigDataManager {

    private Context context;
    private ConfigSpinnerView view;

    private ArrayList<CommonSpinnerItem> ptzItems = new ArrayList<>();
    private ArrayList<CommonSpinnerItem> captureModeItems = new ArrayList<>();
    private ArrayList<CommonSpinnerItem> pushTimeItems = new ArrayList<>();

    public ConfigDataManager(Context context, ConfigSpinnerView configSpinnerView) {
        this.context = context;
        this.view = configSpinnerView;
    }

    /**
     * Leaves isChecked true only on the item at index; an index outside the list clears every
     * mark.
     */
    private void markChecked(List<CommonSpinnerItem> list, int index){
        for(CommonSpinnerItem item : list){
            item.isChecked = index == list.indexOf(item);
        }
    }

    public void loadCaptureModes(){
        String[] data = context.getResources().getStringArray(R.array.local_cfg_capture_mode);
        for(int i = 0; i < data.length; ++i){
            CommonSpinnerItem item = new CommonSpinnerItem(data[i], i);
            // Capture mode is stored as the array index itself, so a stored 1 checks the second
            // string.
            if(AppConfig.getCaptureMode() ==  i){
                item.isChecked = true;
            }
            captureModeItems.add(item);
        }
        view.setCaptureModeItems(captureModeItems);
    }

    public void loadAll() {
        loadPtzItems();
        loadCaptureModes();
        loadPushTimeItems();
    }

    public void loadPtzItems(){
        // PTZ labels run 1 to 8 while item values run 0 to 7; a stored step of 3 checks the item
        // at index 2, labelled "3". Each call appends eight more items, so ptzItems holds eight
        // only after a single call.
        for(int i = 0; i < 8; ++i){
            CommonSpinnerItem item = new CommonSpinnerItem(String.valueOf(i + 1), i);
            if(AppConfig.getPtzStep() ==  i + 1){
                item.isChecked = true;
            }
            ptzItems.add(item);
        }
        view.setPtzItems(ptzItems);
    }

    public void loadPushTimeItems() {
        String[] data = context.getResources().getStringArray(R.array.local_cfg_push_time);
        for(int i = 0; i < data.length; ++i){
            CommonSpinnerItem item = new CommonSpinnerItem(data[i], i);
            if(AppConfig.getPushTime() ==  i){
                item.isChecked = true;
            }
            pushTimeItems.add(item);
        }
        view.setPushTimeItems(pushTimeItems);
    }

    public void onItemSelected(int selectedId, int eventId){
        // An eventId other than 201, 202 or 203 changes nothing.
        switch (eventId){
            case 201:
                markChecked(ptzItems, selectedId);
                // Turns the zero-based index back into a step: choosing index 4 stores step 5.
                AppConfig.setPtzStep(selectedId + 1);
                view.setPtzItems(ptzItems);
                break;
            case 202:
                markChecked(captureModeItems, selectedId);
                AppConfig.setCaptureMode(selectedId);
                view.setCaptureModeItems(captureModeItems);
                break;
            case 203:
                markChecked(pushTimeItems, selectedId);
                AppConfig.setPushTime(selectedId);
                view.setPushTimeItems(pushTimeItems);
                break;
        }
    }

}
