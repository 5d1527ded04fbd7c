/*
 * Shows a fixed list of four accessory kinds that can be paired to a gateway. Tapping a row stores
 * that kind's type string on the cached device info. It then goes to the pairing step if a gateway
 * is already cached, or to the gateway list if not. setupList runs from onActivityCreated, so the
 * list view must be bound by then.
 */
package com.mm.android.easy4ip.devices.adddevices.ap;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.adapter.BaseListAdapter;
import com.mm.android.common.adapter.ViewHolder;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;

import java.util.ArrayList;
import java.util.List;

public class ApTypeListFragment extends BaseFragment {
    /**
     * Filled through the ViewInject annotation rather than a findViewById call; only setupList
     * uses it.
     */
    @ViewInject(R.id.ap_type_list)
    private ListView apTypeList;

    private void setupList() {
        // Final so the click listener can index into it; the adapter is built from this same list,
        // so a row position is also an index here.
        final List<ApType> apTypes = buildApTypes();

        final ApTypeAdapter adapter = new ApTypeAdapter(R.layout.device_add_ap_type_list_item, apTypes, getActivity());

        apTypeList.setAdapter(adapter);
        apTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping the second row stores "defence". The gateway list later
                // picks its icon from this value, and the pairing presenter turns it into the
                // accessory type it sends.
                AddDeviceCache.instance().getDeviceInfo().setmClass(apTypes.get(position).type);

                // Skip the gateway selection when a gateway is already chosen
                if (AddDeviceCache.instance().getAccessoryGateway() != null) {
                    AddDeviceNavigator.showApPairingStep(ApTypeListFragment.this);
                } else {
                    AddDeviceNavigator.showGatewayListStep(ApTypeListFragment.this);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupList();

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Posts the header setup (two visibility flags and the title string) before the layout is
        // inflated; attachToRoot is false because the fragment machinery attaches the returned
        // view itself.
        AddDeviceNavigator.postShowAddDeviceEvent(View.VISIBLE, View.VISIBLE, R.string.add_device_ap_type_list);
        return inflater.inflate(R.layout.device_add_ap_type_list, container, false);
    }

    /**
     * The add order below fixes the row order: alarmbell, defence, magnetomer, curtainsensor. The
     * type strings must match the cases in PairingPresenter.toAccessoryType, where "alarmbell" has
     * no case of its own and ends up as "alarmBell".
     */
    List<ApType> buildApTypes() {
        List<ApType> apTypes = new ArrayList<>();

        ApType apType = new ApType();
        apType.setType("alarmbell");
        apType.setTitle(getResources().getString(R.string.add_device_ap_type_sound_light));
        apType.setIconRes(R.drawable.gatewaylist_icon_wr1);

        ApType apType1 = new ApType();
        apType1.setType("defence");
        apType1.setTitle(getResources().getString(R.string.add_device_ap_type_mobile_senser));
        apType1.setIconRes(R.drawable.gatewaylist_icon_wp2);

        ApType apType2 = new ApType();
        apType2.setType("magnetomer");
        apType2.setTitle(getResources().getString(R.string.add_device_ap_type_magnetomer));
        apType2.setIconRes(R.drawable.gatewaylist_icon_wd1);

        ApType apType3 = new ApType();
        apType3.setType("curtainsensor");
        apType3.setTitle(getResources().getString(R.string.add_device_ap_type_curtain_sensor));
        apType3.setIconRes(R.drawable.gatewaylist_icon_wp3);

        apTypes.add(apType);
        apTypes.add(apType1);
        apTypes.add(apType2);
        apTypes.add(apType3);

        return apTypes;
    }

    /**
     * Row data for one accessory kind: type has no getter and is read directly as a field by the
     * click listener.
     */
    class ApType {
        int iconRes;
        String title;
        String type;

        int getIconRes() {
            return iconRes;
        }

        String getTitle() {
            return title;
        }

        void setType(String type) {
            this.type = type;
        }

        void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Binds each ApType to the item layout by putting its icon and title into the row's image and
     * text views.
     */
    private class ApTypeAdapter extends BaseListAdapter<ApType> {
        ApTypeAdapter(int layoutId, List<ApType> mDatas, Context context) {
            super(layoutId, mDatas, context);
        }

        @Override
        public void convert(ViewHolder helper, ApType item, int position, ViewGroup parent) {
            ImageView typeListImage = (ImageView) helper.findView(R.id.ap_type_list_image);
            TextView typeListTitle = (TextView) helper.findView(R.id.ap_type_list_title);

            typeListImage.setImageResource(item.getIconRes());
            typeListTitle.setText(item.getTitle());

        }
    }

}
