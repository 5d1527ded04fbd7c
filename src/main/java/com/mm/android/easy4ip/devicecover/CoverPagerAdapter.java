/*
 * Builds the pages of a ViewPager that shows covers for one device: one page per entry in
 * pageKeys, where the last page stands for the whole device and each earlier page is matched by
 * position to an entry in channels. instantiateItem picks each page's image from a channel
 * snapshot file, a local path, or an http(s) URL fetched by the image loader and then saved under
 * coverDir. It also wires the alarm button and the offline overlay, and page taps go through
 * handlePageClick to hub detail or playback. Each alarm tap starts an AlarmSubscribePresenter,
 * kept in previewTasks by device SN, which reports back through this adapter's DeviceListCallback
 * methods. A failure reloads the device and channels and rebuilds every page, because
 * getItemPosition always returns POSITION_NONE.
 */
package com.mm.android.easy4ip.devicecover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devicelist.presenter.AlarmSubscribePresenter;
import com.mm.android.easy4ip.device.ui.view.DeviceListCallback;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.views.RoundImageView;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  设备封面Adapter
 *
 */

class CoverPagerAdapter extends PagerAdapter implements DeviceListCallback {
    private Context context;
    private Device device;
    //每一页的key
    private List<String> pageKeys;
    /**
     * Each page except the last reads channels.get(position), so the list needs at least
     * pageKeys.size() - 1 entries; setChannels swaps it without changing pageKeys.
     */
    private List<Channel> channels;
    private LayoutInflater inflater;
    //封面文件夹路径
    private String coverDir;
    /**
     * Holds at most one running presenter per device SN; a new alarm tap destroys and replaces the
     * old one, and either callback removes it.
     */
    private HashMap<String, AlarmSubscribePresenter> previewTasks;
    //设备封面文件
    private File channelCoverFile;
    //第一个通道的封面文件
    private File coverFile;

    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    /**
     * One builder shared by all pages: each URL page overwrites its loading and fail images before
     * calling build(), so a page never keeps another page's placeholder.
     */
    private DisplayImageOptions.Builder optionsBuilder;

    private ChannelSelectListener listener;

    /**
     * Called with the device SN and page position, only for hub devices, just before
     * handlePageClick opens the next screen.
     */
    public interface ChannelSelectListener{
        void onChannelSelected(String deviceSn, int position);
    }

    /**
     * channels must be non-empty because get(0) throws otherwise. For SN "ABC" and a first channel
     * numbered 0, the covers are "ABC.jpg" under coverDir and "ABC_0.jpg" in the snapshot folder,
     * where the players leave each channel's picture.
     */
    CoverPagerAdapter(Context context, Device device, List<Channel> channels, List<String> pageKeys) {
        this.pageKeys = pageKeys;
        this.context = context;
        this.device = device;
        this.channels = channels;
        inflater = LayoutInflater.from(context);
        coverDir = PathUtils.getImagePath();
        channelCoverFile = new File(coverDir, this.device.getSN() + ".jpg");
        coverFile = new File(PathUtils.getSnapshotDir(), this.device.getSN() + "_" + this.channels.get(0).getNum() + ".jpg");

        previewTasks = new HashMap<>();

        // The loader keys its memory cache by the whole URL, including anything after "?", so URLs
        // that differ only in the query are cached separately.
        optionsBuilder = new DisplayImageOptions.Builder();
    }

    /**
     * imageLoader is used without a null check when a cover path is an http(s) URL, so this must
     * run before such a page is built.
     */
    void setLoaderOptions(ImageLoader loader, DisplayImageOptions options) {
        this.imageLoader = loader;
        this.displayOptions = options;
    }

    public void setListener(ChannelSelectListener selectListener) {
        this.listener = selectListener;
    }

    /**
     * With POSITION_NONE from getItemPosition, notifyDataSetChanged rebuilds every live page
     * against the new list.
     */
    public void setChannels(List<Channel> list) {
        channels = list;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // attachToRoot is false because the page is added to the pager by hand at the end of this
        // method.
        View view = inflater.inflate(R.layout.device_cover_item, container, false);
        final ImageView alarm = view.findViewById(R.id.alarm_btn);
        RoundImageView thumb = view.findViewById(R.id.cover);
        RoundImageView offlineBg = view.findViewById(R.id.device_offline_bg);
        TextView offline = view.findViewById(R.id.device_offline);
        // Holds the channels a tap on this page passes to playback: all of them on the last page
        // and on every page of a hub, otherwise just the channel at this position.
        final List<Channel> li = new ArrayList<>();
        if (position == pageKeys.size() - 1) {
            li.addAll(channels);
            // The last page shows the alarm button only for devices with at most one channel that
            // are not shared (isShared other than 1); channel pages only need the device not
            // shared.
            if (device.getChannelCount() <= 1 && device.getIsShared() != 1) {
                alarm.setVisibility(View.VISIBLE);
            } else {
                alarm.setVisibility(View.GONE);
            }
        } else {
            if (CommonHelper.isHub(device)) {
                li.addAll(channels);
            } else {
                li.add(channels.get(position));
            }

            if (device.getIsShared() != 1) {
                alarm.setVisibility(View.VISIBLE);
            } else {
                alarm.setVisibility(View.GONE);
            }
        }
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonHelper.isOnlineOrLegacy(device)) {
                    handlePageClick(position, li);
                }
            }
        });
        // The last page of a multi-channel device keeps the button's inflated selection state. Any
        // other page marks it selected when the channel has an alarm type, using the page's
        // channel or, for a single channel, the first one.
        if (channels.size() > 1 && position == pageKeys.size() - 1) {

        } else {
            Channel ch;
            if (channels.size() > 1) {
                ch = channels.get(position);
            } else {
                ch = channels.get(0);
            }
            if (CommonHelper.hasAlarmType(device, ch)) {
                alarm.setSelected(true);
            } else {
                alarm.setSelected(false);
            }
        }

        alarm.setTag(position);
        alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currChannelPos = position;
                if (channels.size() > 1) {
                    currChannelPos = position;
                }
                // A hub with a single channel always subscribes on channel 0, whatever page was
                // tapped; otherwise the page position is the channel index.
                if (CommonHelper.isHub(device) && channels.size() == 1) {
                    currChannelPos = 0;
                }

                // Destroying the old presenter first keeps one subscription request per device SN.
                if (previewTasks.containsKey(device.getSN())) {
                    AlarmSubscribePresenter task = previewTasks.get(device.getSN());
                    if (null != task) {
                        task.destroy();
                    }
                    previewTasks.remove(device.getSN());
                }

                // The button flips first, and the presenter then gets the opposite of the new
                // state, which is the state before the tap: tapping a selected button unselects it
                // and passes true.
                v.setSelected(!v.isSelected());
                AlarmSubscribePresenter presenter = new AlarmSubscribePresenter(device, channels.get(currChannelPos).getNum(),
                        !v.isSelected(), channels, CoverPagerAdapter.this);
                presenter.subscribe();
                previewTasks.put(device.getSN(), presenter);
            }
        });
        // Stays empty when there is no cover. Channel pages use "<snapshot dir><SN>_<num>.jpg". The
        // last page uses the device cover path unless the mode is modeNone; in that case it only
        // uses the first channel's file, for single-channel devices of other types when that file
        // exists.
        String imgPath = "";
        if (position != (pageKeys.size() - 1)) {
            imgPath = PathUtils.getSnapshotDir() + device.getSN() + "_" + channels.get(position).getNum() + ".jpg";
        } else {
            if (device.getDevCoverMode() != AppConstant.modeNone) {
                if (!TextUtils.isEmpty(device.getDevCoverPath())) {
                    int isCoverNeedDown = device.getIsCoverNeedDown();
                }
                imgPath = device.getDevCoverPath();
            } else {

                if (!CommonHelper.isHub(device)) {
                    if (channels.size() == 1) {
                        if (coverFile.exists()) {
                            imgPath = PathUtils.getSnapshotDir() + device.getSN() + "_" + channels.get(0).getNum() + ".jpg";
                        }
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(imgPath)) {
            thumb.setScaleType(ImageView.ScaleType.FIT_XY);
            // For a URL, the saved device cover in coverDir is decoded as the loading and fail
            // placeholder; if it is missing or cannot be decoded, default_bg is used instead.
            boolean isUrl = imgPath.startsWith("http://") || imgPath.startsWith("https://");
            if (isUrl) {
                Bitmap bitmap = null;
                if (channelCoverFile.exists()) {
                    bitmap = BitmapUtils.decodeFile(channelCoverFile.getPath());
                }
                if (bitmap != null) {
                    optionsBuilder.showImageOnLoading(new BitmapDrawable(bitmap)).showImageOnFail(new BitmapDrawable(bitmap));
                } else {
                    optionsBuilder.showImageOnLoading(R.drawable.default_bg).showImageOnFail(R.drawable.default_bg);
                }

                imageLoader.displayImage(imgPath, thumb, optionsBuilder.build(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The fetched bitmap is saved under coverDir by SN, the same file read as
                        // the placeholder above; then isCoverNeedDown is cleared and the device is
                        // stored through DeviceManager.updateDevice.
                        CommonHelper.saveBitmapAsJpg(coverDir, device.getSN(), bitmap);
                        device.setIsCoverNeedDown(0);
                        DeviceManager.getInstance().updateDevice(device);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String s, View view, int i, int i1) {

                    }
                });
            } else {
                // A local path that is missing or cannot be decoded falls back to default_bg.
                Bitmap bitmap = BitmapUtils.decodeFile(imgPath);
                if (null != bitmap) {
                    thumb.setImageBitmap(bitmap);
                } else {
                    device.getChannelCount();
                    thumb.setImageResource(R.drawable.default_bg);
                }

            }
        } else {
            // With no cover, channel pages keep the layout's image, centred and never scaled up,
            // while the last page shows default_bg stretched.
            if (position != (pageKeys.size() - 1)) {
                thumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                thumb.setScaleType(ImageView.ScaleType.FIT_XY);
                thumb.setImageResource(R.drawable.default_bg);
            }


        }
        // For an offline device the overlay covers every page, and the label shows on the first
        // page and on every hub page. Tapping the overlay still reaches handlePageClick, even
        // though the cover tap above requires the device to be online.
        if (!CommonHelper.isOnlineOrLegacy(device)) {
            offlineBg.setVisibility(View.VISIBLE);
            if (position == 0) {
                offline.setVisibility(View.VISIBLE);
            }
            if (CommonHelper.isHub(device)) {
                offline.setVisibility(View.VISIBLE);
            }
            offlineBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handlePageClick(position, li);
                }
            });

        } else {
            // For an online hub, channel pages check that channel's own status; li holds all hub
            // channels, so li.get(position) is the page's channel. The last hub page and every
            // page of an online non-hub hide both overlay views.
            if (CommonHelper.isHub(device) && (position < pageKeys.size() - 1)) {
                if (!CommonHelper.isChannelOnline(device, li.get(position).getNum())) {
                    offlineBg.setVisibility(View.VISIBLE);
                    offline.setVisibility(View.VISIBLE);
                    offlineBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handlePageClick(position, li);
                        }
                    });
                }
            } else {
                offlineBg.setVisibility(View.GONE);
                offline.setVisibility(View.GONE);
            }
        }
        //添加到容器中
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    /**
     * Takes one of three routes. The last page of a hub notifies the listener and opens the hub
     * detail. Other hub pages notify it and open playback at that position over all channels.
     * Non-hub pages open playback with li and do not notify.
     */
    private void handlePageClick(int position, List<Channel> li) {
        if (CommonHelper.isHub(device) && position == pageKeys.size() - 1) {
            if (listener != null) {
                listener.onChannelSelected(device.getSN(), position);
            }
            CommonHelper.openHubDetail(context, device, false);
        } else if (CommonHelper.isHub(device)) {
            if (listener != null) {
                listener.onChannelSelected(device.getSN(), position);
            }
            CommonHelper.openPlaybackAt(context, device, li, position);
        } else {
            CommonHelper.openPlayback(context, device, li);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageKeys.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * POSITION_NONE makes the pager destroy and recreate each page on notifyDataSetChanged, so
     * refreshed alarm states and covers show at once.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The toast appends the error code in brackets; for example, message "Failed" with code 12
     * shows "Failed(12)". The device and its channels are then reloaded by SN and every page is
     * rebuilt, which redraws the alarm buttons from the reloaded data.
     */
    @Override
    public void onSubscribeFailed(int messageRes, int errorCode) {
        Toast.makeText(context, context.getResources().getString(messageRes) + "(" + errorCode + ")", Toast.LENGTH_SHORT).show();
        String sn = device.getSN();
        device = DeviceManager.getInstance().getDeviceBySN(sn);
        List<Channel> list = ChannelManager.getInstance().getChannels(sn);
        setChannels(list);
        if (previewTasks.containsKey(sn)) {
            previewTasks.remove(sn);
        }
    }

    /**
     * On success the toggled button is left as it is; only the message differs between subscribe
     * and unsubscribe, and the finished task is dropped.
     */
    @Override
    public void onSubscribeSucceeded(boolean subscribed) {
        Toast.makeText(context, subscribed ? R.string.preview_subscription_success : R.string.preview_unsubscription_success, Toast.LENGTH_SHORT).show();
        if (previewTasks.containsKey(device.getSN())) {
            previewTasks.remove(device.getSN());
        }
    }

}
