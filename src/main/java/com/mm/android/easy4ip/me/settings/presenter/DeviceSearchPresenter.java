/*
 * Runs the device search screen. It forwards list, group and child clicks and typed text to a
 * DeviceVersionView, launches one device-list task per SN, and gathers each task's versions into
 * versionMap keyed by SN. Each successful onDeviceListLoaded stores that SN's list and pushes the
 * whole map back to the view. filterVersions and addMatchingDevices narrow that map and the device
 * list to entries whose SN starts with the search text, ignoring case. The title buttons finish
 * the activity, start adding a device or close the search.
 */
package com.mm.android.easy4ip.me.settings.presenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.me.settings.model.DeviceModel;
import com.mm.android.easy4ip.me.settings.view.DeviceVersionView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.params.DeviceVersion;
import com.mm.android.logic.task2.DeviceListTask;
import com.mm.android.logic.task2.TaskLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceSearchPresenter extends BaseWindowController implements AdapterView.OnItemClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        TextWatcher, DeviceListTask.DeviceListListener {

    private DeviceVersionView view;
    private DeviceModel model;
    private FragmentActivity activity;
    /**
     * Collects results across searches: each SN keeps its latest list, and nothing here removes an
     * entry.
     */
    private HashMap<String, List<DeviceVersion>> versionMap;


    public DeviceSearchPresenter(DeviceVersionView view, FragmentActivity activity) {
        this.view = view;
        model = new DeviceModel();
        this.activity = activity;
        versionMap = new HashMap<String, List<DeviceVersion>>();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list's id is passed along so the view can tell which list was clicked.
        this.view.openItem(i, adapterView.getId());
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
        this.view.openChild(groupPosition, childPosition, expandableListView.getId());
        // Returning false leaves the click unconsumed, so the list's own handling still runs.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
        this.view.openGroup(groupPosition, expandableListView.getId());
        // Returning true consumes the click, so the list does not expand or collapse the group by
        // itself; what happens is left to openGroup.
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Filtering runs after every edit, on the full current text.
        view.filterDevices(s);
    }

    /**
     * 根据搜索框内容过滤版本号
     */
    public HashMap<String, List<DeviceVersion>> filterVersions(String sn, HashMap<String, List<DeviceVersion>> map) {
        // Every key of the input map appears in the result, possibly with an empty list. With sn
        // "ab", a key whose versions have SNs "ABc1" and "xab" keeps only the "ABc1" entry. A null
        // sn or a null version SN throws when toLowerCase is called.
        HashMap<String, List<DeviceVersion>> retMap = new HashMap<String, List<DeviceVersion>>();
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            List<DeviceVersion> val = (List<DeviceVersion>) entry.getValue();
            List<DeviceVersion> tmpVersions = new ArrayList<DeviceVersion>();
            for (DeviceVersion buffer : val) {
                if (buffer.getDeviceSN().toLowerCase().startsWith(sn.toLowerCase())) {
                    tmpVersions.add(buffer);
                }
            }
            retMap.put(key, tmpVersions);
        }
        return retMap;
    }

    /**
     * 搜索绑定的设备
     */
    public void searchDevices(String sn) {
        // Results come back through onDeviceListLoaded, since this presenter is passed in as the
        // listener.
        TaskLauncher.getInstance().startDeviceListTask(this, sn);
    }

    public List<Device> getDevices() {
        return model.getDevices();
    }

    /**
     * 获得匹配项
     */
    public void addMatchingDevices(String sn, List<Device> devices, HashMap<String, List<DeviceVersion>> retMap) {
        // Appends to the given list in place. For each map key, the managed device is looked up by
        // SN. A new entry is added only when its version list is non-empty, it is not already
        // present, and at least one version SN starts with sn, ignoring case. Example: devices
        // holds SN "A" and the map has keys "A" and "B", where "B" has a version "ab12". With sn
        // "AB", one Device with SN "B" is added and "A" is skipped.
        Iterator iter = retMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            List<DeviceVersion> val = (List<DeviceVersion>) entry.getValue();
            String iterSn = (String) entry.getKey();
            Device device = DeviceManager.getInstance().getDeviceBySN(iterSn);
            if(val.size() != 0 && !devices.contains(device)) {
                // contains relies on Device equality. This loop additionally rejects any device
                // whose SN matches an existing entry, so one SN never gets two rows.
                boolean bUnique = true;
                for(Device d : devices) {
                    if(d.getSN().equals(device.getSN())) {
                        bUnique = false;
                        break;
                    }
                }
                // scan the versions for matching elements
                if(bUnique) {

                    for(DeviceVersion signleVer : val) {
                        if(signleVer.getDeviceSN().toLowerCase().startsWith(sn.toLowerCase())) {
                            // The appended Device is a fresh object with the SN copied from the
                            // managed device; no other field is set here.
                            Device tmp = new Device();
                            tmp.setSN(device.getSN());

                            devices.add(tmp);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first, for every id.
        switch (v.getId()) {
            case R.id.title_left:
                activity.finish();
                break;
            case R.id.title_right:
                CommonHelper.checkPermissionThenAddDevice(activity);
                break;
            case R.id.me_my_devices_search_cancel:
                view.closeSearch();
            default:
                break;
        }
    }

    @Override
    public void onDeviceListLoaded(int ret, String szSN, List<DeviceVersion> deviceVersions) {

        view.hideLoading();
        if(ret == 20000) {
            // A result for szSN replaces any earlier list for that SN, and the whole map goes to
            // the view. On any other code the map is unchanged, but the loading dialog is still
            // dismissed.
            versionMap.put(szSN, deviceVersions);
            view.showVersions(versionMap);
        }
    }
}
