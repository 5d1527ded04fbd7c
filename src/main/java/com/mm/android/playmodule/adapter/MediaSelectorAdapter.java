/*
 * Binds channel rows for a multi-channel picker. Each row shows the channel's background image,
 * its name, an offline label for any state other than Online, and an added marker. The marker
 * comes from a map keyed by channel uuid that callers fill through setAdded. convert reads that
 * map on every bind, so a change shows the next time the row is bound.
 */
package com.mm.android.playmodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 多通道添加的适配器
 */
public class MediaSelectorAdapter extends BaseListAdapter<UniChannelInfo> {

    /**
     * Maps channel uuid to its added state. Channels with equal uuids share one entry, and a null
     * uuid is a valid HashMap key.
     */
    private HashMap<String, Boolean> mAddHashMap = new HashMap<>();

    public MediaSelectorAdapter(int layoutId, List<UniChannelInfo> data, Context context) {
        super(layoutId, data, context);
    }

    @Override
    public void convert(ViewHolder holder, UniChannelInfo dataItem, int position, ViewGroup viewGroup) {
        // Views are looked up before the null check. A null item returns early and leaves the
        // row's views showing whatever they held before.
        ImageView imageView = (ImageView) holder.findView(R.id.icon_badge_view);
        TextView textView = (TextView) holder.findView(R.id.channel_name_tv);
        TextView offlineTv = (TextView) holder.findView(R.id.tv_is_offline);
        TextView addTv = (TextView) holder.findView(R.id.add_tv);
        if (dataItem == null) {
            return;
        }
        // A new options object is built on each bind, with the default cover used while loading,
        // for an empty URL and on failure.
        DisplayImageOptions options = createImageOptions();
        ImageLoader.getInstance().displayImage(dataItem.getBackgroudImgURL(),imageView, options);
        //设置离线字样
        if(dataItem.getState() == UniChannelInfo.ChannelState.Online){
            offlineTv.setVisibility(View.GONE);
        }else{
            offlineTv.setVisibility(View.VISIBLE);
        }

        textView.setText(dataItem.getName());
        //状态
        if(isAdded(dataItem)){
            addTv.setVisibility(View.VISIBLE);
        }else{
            addTv.setVisibility(View.GONE);
        }
    }

    /**
     * Reports a uuid with no entry, or a null item, as not added.
     */
    private boolean isAdded(UniChannelInfo devicePreviewInfo){
        if(devicePreviewInfo == null){
            return false;
        }
        String uuid = devicePreviewInfo.getUuid();
        LogUtils.log("MediaSelectorAdapter", "uuid = " + uuid);
        if(mAddHashMap != null && mAddHashMap.containsKey(uuid)){
            LogUtils.log("MediaSelectorAdapter", "mAddHashMap.get(uuid) = " + mAddHashMap.get(uuid));
            return mAddHashMap.get(uuid);
        }
        return false;
    }

    /**
     * Stores false as well as true, so a later call overwrites the earlier state for that uuid; a
     * null item is ignored.
     */
    public void setAdded(UniChannelInfo devicePreviewInfo, boolean added){
        if (devicePreviewInfo == null){
            return;
        }
        String uuid = devicePreviewInfo.getUuid();
        LogUtils.log("MediaSelectorAdapter", "uuid = " + uuid + ";state =" + added);
        if(mAddHashMap == null){
            mAddHashMap = new HashMap<>();
        }
        mAddHashMap.put(uuid, added);
    }


    private DisplayImageOptions createImageOptions(){
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.play_module_common_defaultcover_small) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.play_module_common_defaultcover_small)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.play_module_common_defaultcover_small)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
    }
}
