/*
 * Shows each channel as a snapshot image with its name and an unfolder icon, loading the image
 * from the local snapshot folder through Universal Image Loader. The device that decides the file
 * name is looked up once, from the first channel's serial, when the adapter is built. File names
 * depend on the channel count and on the device cover mode. A file that is missing or fails to
 * load falls back to a fixed drawable.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.PathUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class ChannelImageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Channel> channels;
    private Device device;
    private String imageFolder;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Starts true; when false, the icon turns invisible but keeps its space in the layout.
     */
    private boolean unfolderVisible;

    public ChannelImageAdapter(Context context, ArrayList<Channel> channels) {
        this.unfolderVisible = true;
        this.context = context;
        this.channels = channels;
        imageFolder = PathUtils.getSnapshotDir();
        imageLoader = ImageLoader.getInstance();
        // Images that fail to load show this drawable, and loaded images are cached in memory.
        displayOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.device_body_window_bg1).
                cacheInMemory(true).build();
        // A null or empty list leaves device null, which the single-channel branch in getView
        // treats as the plain serial.jpg case.
        if (channels != null && channels.size() > 0)
            device = DeviceManager.getInstance().getDeviceBySN(channels.get(0).getDeviceSN());
    }

    public void setUnfolderVisible(boolean unfolderVisible) {
        this.unfolderVisible = unfolderVisible;
    }

    /**
     * Swaps the list only; it neither redraws nor looks the device up again.
     */
    public void setChannels(ArrayList<Channel> channels) {
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .device_settings_channel_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.channel_image);
            holder.name = (TextView) convertView.findViewById(R.id.channel_name);
            holder.unfolder = (ImageView) convertView.findViewById(R.id.channel_unfolder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (unfolderVisible) {
            holder.unfolder.setVisibility(View.VISIBLE);
        } else {
            holder.unfolder.setVisibility(View.INVISIBLE);
        }

        Channel channel = channels.get(position);
        if (channel != null) {
            String channeName = channel.getName();

            holder.name.setText(channeName);
            String url = "";
            String filePath = imageFolder;
            // Per-channel snapshot file for multi-channel devices
            if (channels.size() > 1) {
                // With several channels, the file is named by serial and row position: for
                // position 1 it is the folder path plus serial_1.jpg, wrapped into a file URI.
                url = ImageDownloader.Scheme.FILE.wrap(filePath + channel.getDeviceSN() + "_" + position + ".jpg");
            } else {
                // With one channel, the plain serial.jpg name is used unless the device is known
                // and its cover mode equals modeNone, in which case serial_0.jpg is used.
                if (device == null || device.getDevCoverMode() != AppConstant.modeNone) {
                    url = ImageDownloader.Scheme.FILE.wrap(filePath + channel.getDeviceSN() + ".jpg");
                } else {
                    url = ImageDownloader.Scheme.FILE.wrap(filePath + channel.getDeviceSN() + "_" + position + ".jpg");
                }
            }
            imageLoader.displayImage(url, holder.image, displayOptions);
        }
        return convertView;
    }

    static class ViewHolder {

        ImageView image;
        TextView name;
        ImageView unfolder;
    }

}
