/*
 * Hosts two record query screens, a cloud one and a device one, in R.id.content_fragment, and
 * shows one of them at a time. Each child is created on first use with this fragment's arguments,
 * added under a fixed tag and later only hidden or shown. A DayRecord event switches screens and
 * can pass a date to a child that has not been created yet. On first display the cloud screen is
 * shown unless IS_DEFAULT_SHOW_CLOUD is false.
 */
package com.mm.android.playmodule.alarmrecord.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.calendar.DayRecord;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordQueryTabFragment extends BaseFragment {
    private View rootView;

    /**
     * Created once by showDeviceQuery or found again by tag after a restore; both children are
     * managed through the activity's fragment manager.
     */
    protected Fragment deviceQueryFragment;
    protected Fragment cloudQueryFragment;

    private void initState() {}

    /**
     * Hides both children, then adds or shows the cloud one in the same transaction. The calendar
     * is used only when the child is created; a child that already exists ignores it.
     */
    protected void showCloudQuery(Calendar calendar) {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        hideFragments(ft, deviceQueryFragment, cloudQueryFragment);
        if (cloudQueryFragment == null) {
            cloudQueryFragment = new CloudRecordQueryFragment();
            // When arguments exist, "calendar" is put into this fragment's own Bundle, which is
            // then given to the child.
            Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
            if (calendar != null) {
                bundle.putSerializable("calendar", calendar);
            }
            cloudQueryFragment.setArguments(bundle);
            ft.add(R.id.content_fragment, cloudQueryFragment, "CloudRecordQueryFragment");
        } else {
            ft.show(cloudQueryFragment);
        }
        ft.commit();
    }

    protected void showDeviceQuery(Calendar calendar) {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        hideFragments(ft, cloudQueryFragment, deviceQueryFragment);
        if (deviceQueryFragment == null) {
            deviceQueryFragment = new DeviceRecordQueryFragment();
            Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
            if (calendar != null) {
                bundle.putSerializable("calendar", calendar);
            }
            deviceQueryFragment.setArguments(bundle);
            ft.add(R.id.content_fragment, deviceQueryFragment, "DeviceRecordQueryFragment");
        } else {
            ft.show(deviceQueryFragment);
        }
        ft.commit();
    }

    /**
     * Null fragments or a null transaction are skipped, so a child that does not exist yet is
     * fine.
     */
    protected void hideFragments(FragmentTransaction ft, Fragment... Fragments) {
        for (Fragment fg : Fragments) {
            if (ft != null && fg != null) {
                ft.hide(fg);
            }
        }
    }

    /**
     * Runs on the main thread so that fragment transactions can be committed. DayRecord ids other
     * than the two query buttons are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTab(DayRecord dayRecord) {
        if (dayRecord.getId() == R.id.go_device_record_query) {
            showDeviceQuery(dayRecord.getDate());
        } else if (dayRecord.getId() == R.id.go_cloud_record_query) {
            showCloudQuery(dayRecord.getDate());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request codes 17 and 1 are passed to the cloud child, and only after it
        // exists.
        if (null != cloudQueryFragment && (requestCode == 17 || requestCode == 1)) {
            cloudQueryFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            if (getActivity() == null) {
                return null;
            }
            rootView = inflater.inflate(R.layout.play_module_fragment_record_query_tab, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a restore, the child references are fetched again by tag, so show and hide act on
        // the restored instances rather than adding copies.
        if (savedInstanceState != null && getActivity() != null) {
            cloudQueryFragment = getActivity().getSupportFragmentManager().findFragmentByTag("CloudRecordQueryFragment");
            deviceQueryFragment = getActivity().getSupportFragmentManager().findFragmentByTag("DeviceRecordQueryFragment");
        }
        boolean cloudTab = true;
        if (getArguments() != null && getArguments().containsKey("IS_DEFAULT_SHOW_CLOUD")) {
            cloudTab = getArguments().getBoolean("IS_DEFAULT_SHOW_CLOUD");
        }
        if (cloudTab) {
            showCloudQuery(null);
        } else {
            showDeviceQuery(null);
        }
    }
}
