/*
 * Lists linked alarm messages, each row showing the alarm's device name and thumbnail, with a link
 * that opens playback for that device. Thumbnails load through the shared image loader with a
 * listener keyed by the device's cached cloud password. The device and channel are resolved only
 * when the link is clicked.
 */
package com.mm.android.easy4ip.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.adapter.BaseListAdapter;
import com.mm.android.common.adapter.ViewHolder;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.logic.task2.CloudPasswordCache;
import com.mm.android.playmodule.utils.CoverImageListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AlarmLinkageAdapter extends BaseListAdapter<GeneralAlarmMessage>
{
  /**
   * Built once per adapter and reused for every row: RGB_565 bitmaps, the default background for
   * loading, empty and failed images, and both memory and disk caching.
   */
  private DisplayImageOptions imageOptions;

  public AlarmLinkageAdapter(List<GeneralAlarmMessage> list, Context context)
  {
    super(R.layout.message_alarm_linkage_list_item, list, context);
    this.imageOptions = new DisplayImageOptions.Builder()
      .bitmapConfig(Bitmap.Config.RGB_565)
      .showImageOnLoading(R.drawable.default_bg)
      .showImageForEmptyUri(R.drawable.default_bg)
      .showImageOnFail(R.drawable.default_bg)
      .cacheInMemory(true).cacheOnDisk(true)
      .considerExifParams(true)
      .build();
  }

  @Override
  public void convert(ViewHolder holder, final GeneralAlarmMessage item, int position, ViewGroup parent)
  {
    final ImageView imageView = (ImageView)holder.findView(R.id.ap_linkage_record_image);
    TextView tv = (TextView)holder.findView(R.id.goto_preview);
    TextView deviceIdTv = (TextView)holder.findView(R.id.ap_linkage_device_name);
    deviceIdTv.setText(item.getAlarmDeviceName());

    // Read from the shared cache by device serial at bind time, so a password cached later only
    // applies once the row is bound again.
    String cloudPwd = CloudPasswordCache.getInstance().getCloudPassword(item.getAlarmDeviceId());

    ImageLoader.getInstance().displayImage(item.getAlarmThumb(), imageView, this.imageOptions, new CoverImageListener(
      CoverImageListener.buildKey(cloudPwd), item.getAlarmDeviceId(), null));

    tv.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view) {
        // The device is looked up at click time, so one removed after binding shows a short toast
        // instead of opening playback.
        Device device = DeviceManager.getInstance().getDeviceBySN(item.getAlarmDeviceId());
        if (device == null) {
          Toast.makeText(AlarmLinkageAdapter.this.context, AlarmLinkageAdapter.this.context.getResources()
            .getString(R.string.message_alarm_linkage_has_deleted), Toast.LENGTH_SHORT).show();
          return;
        }
        int channelCount = ChannelManager.getInstance().getChannelCount(device.getSN());
        // A device with no channels leaves nothing to open, and the click is ignored without a
        // toast.
        if (channelCount == 0)
          return;
        // Example: alarm channel 5 on a device reporting 4 channels opens channel 3, while alarm
        // channel 2 opens channel 2.
        List<Channel> channels = new ArrayList<>();
        Channel channel = new Channel();
        channel.setDeviceSN(item.getAlarmDeviceId());
        // fall back to the last channel when the alarm channel is out of range
        channel.setNum(item.getAlarmChannelId() < channelCount ? item.getAlarmChannelId() : channelCount - 1);
        channels.add(channel);
        CommonHelper.openPlayback(AlarmLinkageAdapter.this.context, device, channels);
      }
    });
  }
}
