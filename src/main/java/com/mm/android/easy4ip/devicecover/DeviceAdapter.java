/*
 * Binds each Device to a card in a RecyclerView, with a ViewPager of cover images for its shown
 * channels plus a device cover, status icons, and for some devices a horizontal list of APs. A
 * full bind in onBindViewHolder rebuilds every part of a recycled card from ChannelManager data,
 * then calls bindIconClicks for the wifi and battery popups. Per-device state lives in maps keyed
 * by serial number, so it survives recycling: the last pager page in pageIndexes and the expanded
 * AP lists in expandedSns. updateWifiAndElectric triggers a payload bind that redraws only the
 * status icons, without rebuilding the pager.
 */
package com.mm.android.easy4ip.devicecover;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.ApListActivity;
import com.mm.android.easy4ip.devices.setting.view.ConnectBellActivity;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.views.popwindow.BasePopWindow;
import com.mm.android.easy4ip.share.views.popwindow.ElectricPopWindow;
import com.mm.android.easy4ip.share.views.popwindow.PopWindowFactory;
import com.mm.android.easy4ip.share.views.popwindow.WifiStatePopWindow;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.easy4ip.dhcommonlib.AppConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements ChannelSelectListener so each CoverPagerAdapter can report the page chosen inside it
 * back into pageIndexes.
 */
public class DeviceAdapter extends RecyclerView.Adapter<CoverViewHolder> implements CoverPagerAdapter.ChannelSelectListener {
    private Activity activity;
    private List<Device> devices;
    /**
     * Serial number to cover paths. Each full bind of a device replaces its entry, and the pager
     * adapter then reads it back.
     */
    private Map<String, List<String>> coverPaths;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private RecyclerView recyclerView;
    /**
     * Holds the last wifi or battery popup opened for a hub device, so dismissPopWindow can close
     * it; popups for other device kinds are not kept here.
     */
    private BasePopWindow popWindow   ;

    /**
     * Serial number to last shown pager page. The arrow buttons, the page listener and
     * onChannelSelected write it, and the end of onBindViewHolder reads it to restore the page
     * when a card is bound again.
     */
    private Map<String, Integer> pageIndexes = new HashMap<>();

    private DeviceClickListener clickListener;

    /**
     * Serial numbers whose AP list is open. Keying by device rather than by holder keeps the open
     * state right when a holder is recycled for another device.
     */
    private Set<String> expandedSns = new HashSet<>();
    PopWindowFactory popHelper = new PopWindowFactory();

    /**
     * The list passed here is used as given; only setDevices drops hidden devices.
     */
    public DeviceAdapter(List<Device> devices, Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.devices = devices;
        this.recyclerView = recyclerView;
        this.coverPaths = new HashMap<>();
        imageLoader = ImageLoader.getInstance();
        // Covers show default_bg while loading and on failure. Memory and disk caching are both
        // off, so each bind loads the cover image again.
        displayOptions = (new DisplayImageOptions.Builder())
                .showImageOnLoading(R.drawable.default_bg)
                .showImageOnFail(R.drawable.default_bg)
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .build();
    }

    /**
     * The given channel serves only as a key: the current copy is fetched by serial number and
     * channel number. If none is found, both icons keep their previous image.
     */
    private void updateChannelIcons(ImageView ivElectric, ImageView ivWifi, Channel channel) {
        Channel channelTmp = ChannelManager.getInstance().findChannel(channel.getDeviceSN(),channel.getNum());
        if (channelTmp == null){
            return;
        }
        setWifiIcon(ivWifi,channelTmp.getWifiLinkEnable()==1,channelTmp.getWifiIntensity());
        setElectricIcon(ivElectric,channelTmp);
    }

    /**
     * Battery thresholds: 80 and above is good, 21 to 79 is medium, and 20 or below is poor. For
     * example, 50 gives the medium icon. The ranges do not overlap, so exactly one image is set.
     */
    private void setElectricIcon(ImageView imageView, Channel channel){
        int electric = channel.getElectric();
            if (electric >=80){
                int icon = R.drawable.device_body_dianliang_hao;
                imageView.setImageResource(icon);
            }else if(electric >20 && electric < 80){
                int icon = R.drawable.device_body_dianliang_yiban;
                imageView.setImageResource(icon);
            }
            if (electric <= 20){
                int icon = R.drawable.device_body_dianliang_cha;
                imageView.setImageResource(icon);
            }
    }

    /**
     * An unlinked channel shows the warning icon whatever its level. When linked, levels 2 to 3
     * map to normal and 4 to 5 to more; any other level, such as 0, 1, 6 or a negative value, maps
     * to less.
     */
    private void setWifiIcon(ImageView imageView,boolean isLink, int level){
        int icon = R.drawable.homepage_body_wifi_warning;
        if (isLink) {
            switch (level) {
                case 2:
                case 3:
                    icon = R.drawable.homepage_body_wifi_normal;
                    break;

                case 4:
                case 5:
                    icon = R.drawable.homepage_body_wifi_more;
                    break;
                default:
                    icon = R.drawable.homepage_body_wifi_less;
                    break;
            }
        }
        imageView.setImageResource(icon);
    }

    /**
     * Clears the loader's memory cache first, so the full rebind that follows cannot reuse cover
     * bitmaps held in memory.
     */
    public void clearCacheAndRefresh(){
        imageLoader.clearMemoryCache();
        notifyDataSetChanged();
    }

    /**
     * Lists the device's APs followed by an entry tagged as the add-AP tile, so two APs give three
     * entries. If the manager returns null, the list is emptied and both arrows hidden before
     * returning. If reading throws before anything is added, only the add tile is shown.
     */
    private void bindApList(final CoverViewHolder holder, final Device device) {
        // This local refers to the holder's AP list and hides the adapter's recyclerView field for
        // the rest of the method.
        final RecyclerView recyclerView = holder.apRecyclerView;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        final ArrayList<ApInfo> aps = new ArrayList<>();
        try {
            final List<ApInfo> apInfos = ApInfoManager.getInstance().getApInfoList(device.getSN());
            if (apInfos == null) {
                recyclerView.setAdapter(null);
                holder.apRightArrow.setVisibility(View.INVISIBLE);
                holder.apLeftArrow.setVisibility(View.INVISIBLE);
                return;
            }
            aps.addAll(apInfos);
            ApInfo apInfo = new ApInfo();
            apInfo.setApName("");
            apInfo.setAddApTag(true);
            aps.add(apInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (aps.size() == 0) {
            ApInfo apInfo = new ApInfo();
            apInfo.setApName("");
            apInfo.setAddApTag(true);
            aps.add(apInfo);
        }
        // The AP recycler is made visible, but whether the user sees it depends on apListLayout,
        // which onBindViewHolder sets from expandedSns.
        holder.apRecyclerView.setVisibility(View.VISIBLE);
        ApListAdapter apListAdapter = new ApListAdapter(aps, activity);
        recyclerView.setAdapter(apListAdapter);
        apListAdapter.setDevice(device);
        apListAdapter.setListener(clickListener);
        // setOnScrollListener keeps a single listener, so a rebind replaces the listener bound for
        // the previous device and the closure always refers to the current aps list.
        holder.apRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LogUtils.log("HomeDeviceListAdapter", "newState:" + newState);
                // With four or fewer entries this listener changes nothing, so the arrows stay
                // hidden as set at the end of the method.
                if(aps.size() > 4){
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // A list that is neither at its end nor at its start is in the middle, so both
                    // arrows are shown.
                    if (isAtEnd(lm)){
                        holder.apRightArrow.setVisibility(View.INVISIBLE);
                        holder.apLeftArrow.setVisibility(View.VISIBLE);
                    }else{
                        if (isAtStart(lm)){
                            holder.apLeftArrow.setVisibility(View.INVISIBLE);
                            holder.apRightArrow.setVisibility(View.VISIBLE);
                        }else{
                            holder.apRightArrow.setVisibility(View.VISIBLE);
                            holder.apLeftArrow.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
        });

        // A list with more than four entries starts scrolled to the beginning, so only the right
        // arrow shows. For example, four APs plus the add tile give five entries, which shows the
        // right arrow.
        if(aps.size() > 4){
            holder.apLeftArrow.setVisibility(View.INVISIBLE);
            holder.apRightArrow.setVisibility(View.VISIBLE);
        }else{
            holder.apRightArrow.setVisibility(View.INVISIBLE);
            holder.apLeftArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True only when position 0 is the first visible item and exactly four children are laid out.
     * Any other child count, such as a partly scrolled fifth item, returns false.
     */
    private boolean isAtStart(LinearLayoutManager lm){
        int firstVisibleItemPosition = lm.findFirstVisibleItemPosition();
        int visibleItemCount = lm.getChildCount();
        Log.i("32752", "DeviceAdapter->FirstVisibleItemPosition:"+firstVisibleItemPosition);
        if(firstVisibleItemPosition == 0 && visibleItemCount == 4){
            return true;
        }else{
            return false;
        }
    }

    /**
     * True only when exactly four children are laid out and the last visible position is the final
     * item. For example, with six entries, a last visible position of 5 returns true.
     */
    private boolean isAtEnd(LinearLayoutManager lm){
        int visibleItemCount = lm.getChildCount();
        int totalItemCount = lm.getItemCount();
        int lastVisibleItemPosition=lm.findLastVisibleItemPosition();
        Log.i("32752", "DeviceAdapter->visibleItemCount:"+visibleItemCount+" ,lastVisibleItemPosition:"+lastVisibleItemPosition+",totalItemCount:"+totalItemCount);
        if(visibleItemCount == 4 && (lastVisibleItemPosition == (totalItemCount-1))){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The view is inflated against the parent for its layout params but not attached, because
        // the RecyclerView attaches it itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.device_main_large_item,viewGroup,false);
        return new CoverViewHolder(view);
    }

    @Override
    @TargetApi(17)
    public void onBindViewHolder(final CoverViewHolder holder, final int position) {
        // A full bind resets or sets every view the card uses, because the holder may still carry
        // state from another device.
        final Device device = devices.get(position);
        List<Channel> channels = ChannelManager.getInstance().getChannels(device.getSN());
        // Channels with online status -1 are dropped. A hub device left with none gets one
        // placeholder channel with status -1, so it still binds a page. Any other device with no
        // channels returns below with nothing bound.
        List<Channel> channelTmp = new ArrayList<>();
        for (Channel i :channels){
            if(i.getOnlineStatus() != -1){
                channelTmp.add(i);
            }
        }
        if (channelTmp.size() == 0 && CommonHelper.isHub(device)) {
            Channel channel = new Channel();
            channel.setDeviceSN(device.getSN());
            channel.setOnlineStatus(-1);
            channelTmp.add(channel);
        }

        // count is the number of pager channels, including the hub placeholder when one was added.
        int count = channelTmp.size();
        if (count <= 0) {
            return;
        }

        // paths holds one cover per channel, then the device cover last. For example, three online
        // channels give four paths, with the device cover at index 3. A single channel adds its
        // own cover only for a hub device whose channel is online; otherwise paths holds just
        // the device cover.
        List<String> paths = new ArrayList<>();
        if (count > 1) {
            for (int index = 0; index < count; ++index) {
                paths.add(channelTmp.get(index).getChanCoverPath());
            }
        } else if (CommonHelper.isHub(device) && count == 1 && channelTmp.get(0).getOnlineStatus() != -1) {
            paths.add(channelTmp.get(0).getChanCoverPath());
        }

        // The device cover is appended last in every case. For example, a non-hub device with one
        // channel gets just this one path.
        paths.add(device.getDevCoverPath());

        coverPaths.put(device.getSN(),paths);

        holder.deviceName.setText(device.getDeviceName());

        // The wifi, battery and cloud icons start hidden, and only the later branches show them,
        // so a recycled card never keeps icons from its previous device.
        holder.shareState.setVisibility(device.getIsShared() == 1 ? View.VISIBLE : View.GONE);
        holder.wifiIcon.setVisibility(View.GONE);
        holder.electricityIcon.setVisibility(View.GONE);
        holder.cloudIcon.setVisibility(View.GONE);

        holder.shrinkArrowLayout.setVisibility(View.GONE);
        // The AP section applies only to owned devices that have an agw. The list is filled every
        // time, but it starts collapsed unless the serial number is in expandedSns.
        if (device.getIsShared() != 1 && CommonHelper.hasAgw(device)) {
            bindApList(holder, device);
            holder.shrinkArrowLayout.setVisibility(View.VISIBLE);
            holder.apListLayout.setVisibility(View.GONE);
            if (expandedSns.contains(device.getSN())) {
                holder.apListLayout.setVisibility(View.VISIBLE);
                holder.shrinkArrowIcon.setImageResource(R.drawable.homepage_icon_putup);
            } else {
                holder.apListLayout.setVisibility(View.GONE);
                holder.shrinkArrowIcon.setImageResource(R.drawable.homepage_icon_putdown);
            }
            // The toggle reads the layout's current visibility, not expandedSns, and records the
            // new state in expandedSns so that later binds match it.
            holder.shrinkArrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.apListLayout.getVisibility() == View.VISIBLE) {
                        holder.apListLayout.setVisibility(View.GONE);
                        holder.shrinkArrowIcon.setImageResource(R.drawable.homepage_icon_putdown);
                        expandedSns.remove(device.getSN());
                    } else {
                        holder.apListLayout.setVisibility(View.VISIBLE);
                        holder.shrinkArrowIcon.setImageResource(R.drawable.homepage_icon_putup);
                        expandedSns.add(device.getSN());
                    }
                }
            });
        }

        // The bell shortcut is shown only for owned bell-base devices. It opens
        // ConnectBellActivity with the serial number under "devSN".
        if (device.getIsShared() != 1 && device.getDeviceType() == AppConstant.DEVICE_TYPE_BELL_BASE) {
            holder.bellIcon.setVisibility(View.VISIBLE);
            holder.bellIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ConnectBellActivity.class);
                    intent.putExtra("devSN", device.getSN());
                    activity.startActivity(intent);
                }
            });
        } else {
            holder.bellIcon.setVisibility(View.GONE);
        }


        // Uses the same condition as the AP list above, so the AP-check shortcut appears exactly
        // when the AP section does.
        if (device.getIsShared() != 1 && CommonHelper.hasAgw(device)) {
            holder.apCheckIcon.setVisibility(View.VISIBLE);
            holder.apCheckIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ApListActivity.class);
                    intent.putExtra("devSN", device.getSN());
                    activity.startActivity(intent);
                }
            });
        } else {
            holder.apCheckIcon.setVisibility(View.GONE);
        }

        if (device.getIsShared() != 1 && CommonHelper.isPlatformAtLeastOne(device)) {
            if (count > 1) {
                holder.cloudIcon.setVisibility(View.GONE);
            } else {
                // count is 1 here, because zero returned earlier and counts above one took the
                // other branch. So this only shows the icon for devices that are not a hub.
                if (!CommonHelper.isHub(device) || count != 1) {
                    holder.cloudIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.cloudIcon.setVisibility(View.GONE);
                }
                // The cloud icon reflects channel 0's cloud state: modeCustom gets the normal
                // selector, and any other value gets the warning selector.
                if (channelTmp.get(0).getCloudState() == com.mm.android.easy4ip.share.AppConstant.modeCustom) {
                    holder.cloudIcon.setImageResource(R.drawable.device_cloudstor_selector);
                } else {
                    holder.cloudIcon.setImageResource(R.drawable.device_cloudstor_warning_selector);
                }
            }

            // With no active network, the click only shows a toast. Otherwise it opens the cloud
            // purchase for the channel on the current page. A page past the channel list, such as
            // the device cover page, does nothing.
            holder.cloudIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetworkUtils.isActiveNetworkAvailable(activity)) {
                        Toast.makeText(activity, R.string.common_network_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int index = holder.coverPager.getCurrentItem();
                    if (index >= 0 && index < channelTmp.size()) {
                        CommonHelper.openCloudBuy(activity, channelTmp.get(index));
                    }
                }
            });
        } else {
            holder.cloudIcon.setVisibility(View.GONE);
        }

        // The pager receives the same path list that was just stored in coverPaths. Passing this
        // as listener routes in-pager page choices to onChannelSelected.
        final CoverPagerAdapter pagerAdapter = new CoverPagerAdapter(activity, device, channelTmp, coverPaths.get(device.getSN()));
        pagerAdapter.setLoaderOptions(imageLoader, displayOptions);
        pagerAdapter.setListener(this);
        holder.coverPager.setAdapter(pagerAdapter);
        // Removes the page listener added for whichever device this holder showed before, so only
        // the listener added below reacts to page changes.
        holder.coverPager.clearOnPageChangeListeners();
        // Because && binds tighter than ||, this reads: more than one shown channel, or (a device
        // channel count other than 1 and channel 0 online). For example, one shown channel with a
        // channel count of 1 hides both buttons, while one online channel with a count of 2 shows
        // them. The hub placeholder with status -1 also hides them.
        if (channelTmp.size() != 1 || device.getChannelCount() != 1 && channelTmp.get(0).getOnlineStatus() != -1) {
            holder.rightButton.setVisibility(View.VISIBLE);
            // The initial button state uses the pager's current item just after the new adapter is
            // set: page 0 hides the left button, and the last page hides the right one.
            if (holder.coverPager.getCurrentItem() == 0) {
                holder.leftButton.setVisibility(View.GONE);
            } else if (holder.coverPager.getCurrentItem() + 1 == pagerAdapter.getCount()) {
                holder.rightButton.setVisibility(View.GONE);
            }

            holder.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Steps back one page unless already on page 0, and records the new page for
                    // this device.
                    int currIndex = holder.coverPager.getCurrentItem();
                    if (currIndex != 0) {
                        holder.coverPager.setCurrentItem(currIndex - 1);
                        pageIndexes.put(device.getSN(), currIndex - 1);
                    }
                }
            });

            holder.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Steps forward only while a next page exists; on the last page the click does
                    // nothing.
                    int pageSize = pagerAdapter.getCount();
                    int currIndex = holder.coverPager.getCurrentItem();
                    if (currIndex + 1 < pageSize) {
                        holder.coverPager.setCurrentItem(currIndex + 1);
                        pageIndexes.put(device.getSN(), currIndex + 1);
                    }

                }
            });

            holder.coverPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Every page change is recorded, and both buttons are reset to visible before
                    // the end page hides one of them.
                    pageIndexes.put(device.getSN(), position);

                    holder.leftButton.setVisibility(View.VISIBLE);
                    holder.rightButton.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        holder.leftButton.setVisibility(View.GONE);
                    } else if (position + 1 == pagerAdapter.getCount()) {
                        holder.rightButton.setVisibility(View.GONE);
                    }

                    // The cloud icon shows on every page except the last, which holds the device
                    // cover. Its image follows that page's channel, and a page outside the channel
                    // list gets the warning image.
                    if (device.getIsShared() != 1
                            && CommonHelper.isPlatformAtLeastOne(device)
                            && position != pagerAdapter.getCount() - 1
                            && device.getIsShared() != 1) {

                        holder.cloudIcon.setVisibility(View.VISIBLE);
                        if (position >= 0 && position < channelTmp.size() && channelTmp.get(position).getCloudState() == com.mm.android.easy4ip.share.AppConstant.modeCustom) {
                            holder.cloudIcon.setImageResource(R.drawable.device_cloudstor_selector);
                        } else {
                            holder.cloudIcon.setImageResource(R.drawable.device_cloudstor_warning_selector);
                        }
                    } else {
                        holder.cloudIcon.setVisibility(View.GONE);
                    }

                    // For owned hub devices, wifi and battery icons show on every page except the
                    // last. They are drawn from that page's channel through updateChannelIcons.
                    if (device.getIsShared() != 1
                            && CommonHelper.isHub(device)
                            && position < pagerAdapter.getCount() - 1) {

                        holder.wifiIcon.setVisibility(View.VISIBLE);
                        holder.electricityIcon.setVisibility(View.VISIBLE);
                        if (position >= 0 && position < channelTmp.size()) {
                            updateChannelIcons(holder.electricityIcon, holder.wifiIcon, channelTmp.get(position));
                        }
                    } else {
                        holder.wifiIcon.setVisibility(View.GONE);
                        holder.electricityIcon.setVisibility(View.GONE);

                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });

            // Hub devices set the icons for the first page here from channel 0, since otherwise
            // they stay as set above until the page listener runs. They show only when the pager
            // has more than one page.
            if (CommonHelper.isHub(device)) {
                // getCount() - 1 != 0 means the pager has more than one page. For example, a hub
                // with one online channel has two pages, its cover and the device cover, so the
                // icons show.
                if (pagerAdapter.getCount() - 1 != 0 && device.getIsShared() != 1) {
                    holder.cloudIcon.setVisibility(View.VISIBLE);
                    if (channelTmp.size() > 0 && channelTmp.get(0).getCloudState() == com.mm.android.easy4ip.share.AppConstant.modeCustom) {
                        holder.cloudIcon.setImageResource(R.drawable.device_cloudstor_selector);
                    } else {
                        holder.cloudIcon.setImageResource(R.drawable.device_cloudstor_warning_selector);
                    }
                } else {
                    holder.cloudIcon.setVisibility(View.GONE);
                }

                if (device.getIsShared() != 1
                        && CommonHelper.isHub(device)
                        && pagerAdapter.getCount() - 1 > 0) {

                    holder.wifiIcon.setVisibility(View.VISIBLE);
                    holder.electricityIcon.setVisibility(View.VISIBLE);
                    if (channelTmp.size() > 0) {
                        updateChannelIcons(holder.electricityIcon, holder.wifiIcon, channelTmp.get(0));
                    }
                } else {
                    holder.wifiIcon.setVisibility(View.GONE);
                    holder.electricityIcon.setVisibility(View.GONE);
                }
            }
        } else {
            holder.leftButton.setVisibility(View.GONE);
            holder.rightButton.setVisibility(View.GONE);
        }

        // Runs after the pager setup, because for video door devices it shows the wifi icon that
        // the earlier steps hid.
        bindIconClicks(holder, position, device, channelTmp);

        // Restores the saved page only if it still exists. For example, a saved page of 3 with
        // four pages is restored, but with three pages it is skipped and the pager stays where it
        // is.
        if (pageIndexes.size() > 0
                && pageIndexes.containsKey(device.getSN())
                && pageIndexes.get(device.getSN()) + 1 <= pagerAdapter.getCount()) {
            holder.coverPager.setCurrentItem(pageIndexes.get(device.getSN()));
        }
    }


    /**
     * Video door devices take wifi from device-level fields rather than a channel. Clicks do nothing
     * for shared devices. A hub opens popups for the channel on the current page, and only those
     * popups are kept for dismissPopWindow.
     */
    private void bindIconClicks(final CoverViewHolder holder,final int position, final Device device, final List<Channel> channels){
        // For owned video door devices, the wifi icon is shown and drawn from the device's own
        // link flag and intensity.
        if (device.getIsShared() != 1 && CommonHelper.isVideoDoor(device)) {
            holder.wifiIcon.setVisibility(View.VISIBLE);
            setWifiIcon(holder.wifiIcon, device.isWifiLinkEnable(), device.getWifiIntensity());
        }

        holder.wifiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (device.getIsShared() == 1) {
                    return;
                }
                // A hub's popup is for the channel at the pager's current index in the
                // shown-channel list, so the popup follows the page the user is viewing.
                if (CommonHelper.isHub(device)) {
                    int index = holder.coverPager.getCurrentItem();
                    popWindow = PopWindowFactory.showWifiStatePopWindow(activity, position, WifiStatePopWindow.WifiSource.CLOUD_CLIENT_CHANNEL, device.getSN(), channels.get(index).getNum());
                } else if (CommonHelper.isDoorbell(device)) {
                    // Doorbells and video doors query at device level, so -1 is passed in place of
                    // a channel number.
                    PopWindowFactory.showWifiStatePopWindow(activity, position, WifiStatePopWindow.WifiSource.SAAS_DEVICE_SERVER, device.getSN(), -1);
                } else if (CommonHelper.isVideoDoor(device)) {
                    PopWindowFactory.showWifiStatePopWindow(activity, position, WifiStatePopWindow.WifiSource.CLOUD_CLIENT_DEVICE, device.getSN(), -1);
                }
            }
        });


        holder.electricityIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (device.getIsShared() == 1) {
                    return;
                }
                // Only hub devices open a battery popup; for any other device, a click on this
                // icon does nothing.
                if (CommonHelper.isHub(device)) {
                    int index = holder.coverPager.getCurrentItem();
                    popWindow = PopWindowFactory.showElectricPopWindow(activity, position, ElectricPopWindow.ElectricSource.CLOUD_CLIENT_CHANNEL, device.getSN(), channels.get(index).getNum());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * A null list is treated as empty. pageIndexes and expandedSns are keyed by serial number and
     * are not cleared, so devices still in the new list keep their page and expansion.
     */
    public void setDevices(List<Device> d) {
        if (d == null) {
            d = new ArrayList<>();
        }
        devices = filterVisibleDevices(d);
        notifyDataSetChanged();
    }

    /**
     * Builds a new list and leaves the source unchanged. Every device whose type is
     * DEVICE_TYPE_HIDDEN is skipped.
     */
    private ArrayList<Device> filterVisibleDevices(List<Device> source) {
        ArrayList<Device> d = new ArrayList<>();
        for (Device device : source) {
            if (device.getDeviceType() == com.mm.easy4ip.dhcommonlib.AppConstant.DEVICE_TYPE_HIDDEN) {
                continue;
            }
            d.add(device);
        }
        return d;
    }

    /**
     * Called by CoverPagerAdapter. It stores the page so the next full bind of this device can
     * restore it.
     */
    @Override
    public void onChannelSelected(String devSN, int position) {
        pageIndexes.put(devSN, position);
    }

    /**
     * Redraws the wifi and battery icons of one card; channelId -1 means the device-level values.
     */
    public void updateWifiAndElectric(int position, int channelId) {
        // The channel number becomes the payload, which sends the rebind through the payload
        // overload of onBindViewHolder instead of a full rebind.
        notifyItemChanged(position, channelId);
    }

    /**
     * Clears the reference after dismissing, so a second call does nothing.
     */
    public void dismissPopWindow(){
        if (popWindow != null){
            popWindow.dismiss();
            popWindow = null;

        }
    }

    // Pauses image loading while the list is scrolling.
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Dragging and settling both pause image loading, and only the idle state resumes it.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    imageLoader.pause();
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    imageLoader.pause();
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    imageLoader.resume();
                    break;
            }
        }
    };

    // The payload is a channel number, or -1 for a device-level status update.
    @Override
    public void onBindViewHolder(CoverViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a plain notifyItemChanged, which needs the full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read. If RecyclerView merges several updates into one
            // bind, the later channel numbers in the list are ignored.
            int channelNum = (int) payloads.get(0);
            Device device = devices.get(position);
            if(channelNum == -1){
                // Copies the fresh battery and wifi fields from DeviceManager into the Device held
                // by this adapter. Only the wifi icon is redrawn from them; the battery icon is
                // left as it was.
                Device d = DeviceManager.getInstance().getDeviceBySN(device.getSN());
                device.setElectricType(d.getElectricType());
                device.setElectric(d.getElectric());
                device.setWifiLinkEnable(d.isWifiLinkEnable()?1:0);
                device.setWifiSSID(d.getWifiSSID());
                device.setWifiIntensity(d.getWifiIntensity());
                setWifiIcon(holder.wifiIcon,device.isWifiLinkEnable(),device.getWifiIntensity());
            }else{
                List<Channel> channels = ChannelManager.getInstance().getChannels(device.getSN());
                Channel ch = null;
                // The first channel whose number matches the payload is used. If none matches, ch
                // stays null and nothing is redrawn.
                for (Channel c : channels){
                    if(c.getNum() == channelNum){
                        ch = c;
                        break;
                    }
                }

                // Only the channel on the displayed page owns the icons; pages follow the channels
                // whose online status is not -1.
                int page = holder.coverPager.getCurrentItem();
                List<Channel> shown = new ArrayList<>();
                for (Channel c : channels){
                    if(c.getOnlineStatus() != -1){
                        shown.add(c);
                    }
                }
                // Example: shown channels with numbers 0 and 2, page 1, and payload 2 redraws the
                // icons. The same page with payload 0 leaves them unchanged, because channel 0 is
                // not on screen.
                if(ch != null && page >= 0 && page < shown.size() && shown.get(page).getNum() == channelNum){
                    updateChannelIcons(holder.electricityIcon,holder.wifiIcon,ch);
                }
            }
        }
    }

    /**
     * The interface declares no methods here. The adapter only passes it on to each ApListAdapter.
     */
    public interface DeviceClickListener {

    }
}
