/*
 * Binds RecordInfo entries to RecyclerView thumbnails showing each record's start time and a cover
 * image loaded through Universal Image Loader. setRecords copies the list, reversed unless the
 * records are device-local, keeps the selection on the same record id, and pads short lists with
 * id -1 placeholders. onBindViewHolder tags each thumbnail with its position, URL and password, so
 * an image reloads only when the URL or password changes. The click handler reports real records
 * to an OnRecordClickListener, and setPassword supplies the password used for loads.
 */
package com.mm.android.playmodule.liveplaybackmix.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.utils.CoverImageListener;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RecordThumbAdapter extends RecyclerView.Adapter<RecordThumbAdapter.RecordViewHolder> {

    /**
     * Tag keys stored on each thumbnail: its adapter position for clicks, and the URL and password
     * last used to load it.
     */
    private final int positionTagKey = R.id.play_module_item_position;
    private final int imageUrlTagKey = R.id.play_module_image_url;
    private final int passwordTagKey = R.id.play_module_password;

    //clickListener
    private OnRecordClickListener clickListener;

    //selectedPosition 选中位置
    private int selectedPosition = -1;

    //records 录像记录
    private List<RecordInfo> records = new ArrayList<>();

    //displayOptions 加载参数
    private DisplayImageOptions displayOptions;

    //firstThumb
    private ImageView firstThumb;

    //timeFormat
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    //tempDate
    Date tempDate = new Date(0);

    //password
    private String password;

    public RecordThumbAdapter(List<RecordInfo> records) {
        setRecords(records);
    }

    //构建展示动画参数
    private DisplayImageOptions buildDisplayOptions() {
        // Created on first use and then shared. The same locked cover shows while loading, for an
        // empty URL and on failure.
        if (displayOptions == null) {
            DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565);
            options.showImageOnLoading(R.drawable.play_module_common_cover_locked_small).showImageForEmptyUri(R.drawable.play_module_common_cover_locked_small).showImageOnFail(R.drawable.play_module_common_cover_locked_small).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
            displayOptions = options.build();
        }
        return displayOptions;
    }

    //解析文本，结果为空时返回原文本
    private String resolveText(String text) {
        // Falls back to the input when the app provider returns null or an empty string.
        String tipText = UnifiedApiProviders.getAppProvider().resolveText(text);
        if (!TextUtils.isEmpty(tipText)) {
            return tipText;
        }
        return text;
    }

    private String formatTime(long time) {
        // Each call overwrites the shared tempDate and reuses the shared formatter. The value is
        // epoch milliseconds, shown as HH:mm:ss in the default time zone.
        tempDate.setTime(time);
        return timeFormat.format(tempDate);
    }

    /**
     * True when the view has no URL tag yet or its tag differs from imageUrl.
     */
    private boolean isUrlChanged(ImageView imageView, String imageUrl){
        if(imageView.getTag(imageUrlTagKey) == null || !TextUtils.equals(imageUrl, (String) imageView.getTag(imageUrlTagKey))){
            return true;
        }
        return false;
    }

    /**
     * A null password is stored as a null tag, which this reads as changed, so with no password
     * the image reloads on every bind.
     */
    private boolean isPasswordChanged(ImageView imageView, String password){
        if(imageView.getTag(passwordTagKey) == null || !TextUtils.equals((String) imageView.getTag(passwordTagKey), password)){
            return true;
        }
        return false;
    }

    /**
     * Pads one or two records to three with placeholders whose id is -1; with one record, the same
     * placeholder instance is added twice.
     */
    private void addPlaceholders() {
        if (records != null && records.size() > 0 && records.size() < 3) {
            RecordInfo recordInfo = new RecordInfo();
            recordInfo.setId(-1L);
            records.add(recordInfo);
            if (records.size() == 2) {
                records.add(recordInfo);
            }
        }
    }

    /**
     * Empties the list without notifying the adapter, so the caller must refresh.
     */
    public void clear() {
        records.clear();
    }

    /**
     * Returns null for any index outside the list.
     */
    public RecordInfo getItem(int index) {
        if (index >= 0 && records != null && index < records.size()) {
            return records.size() != 0 ? records.get(index) : null;
        } else {
            return null;
        }
    }

    //获取位置
    public int getPosition(RecordInfo recordInfo) {
        // indexOf matches by RecordInfo.equals and returns -1 when the record is absent.
        if (records != null && records.size() != 0) {
            return records.indexOf(recordInfo);
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecordViewHolder viewHolder, int i) {
        if ((null != records) && (i < records.size())) {
            if (i == selectedPosition) {
                viewHolder.thumbImage.setSelected(true);
            } else {
                viewHolder.thumbImage.setSelected(false);
            }
            // Position tag read by the click listener.
            viewHolder.thumbImage.setTag(positionTagKey, i);
            RecordInfo recordInfo = records.get(i);
            // Placeholders show only the empty label.
            if (recordInfo.getId() == -1) {
                viewHolder.timeText.setVisibility(View.GONE);
                viewHolder.thumbImage.setVisibility(View.GONE);
                viewHolder.emptyText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.emptyText.setVisibility(View.GONE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
                viewHolder.thumbImage.setVisibility(View.VISIBLE);
                viewHolder.timeText.setText(formatTime(recordInfo.getStartTime()));

                String thumbUrl = recordInfo.getBackgroudThumbUrl();

                //load url && password cannot be repeat
                if (!TextUtils.isEmpty(thumbUrl)) {
                    // Skips the load when the view already shows this URL with this password, so
                    // rebinding the same record does not restart it. The tags are set before the
                    // request so the next bind sees them.
                    if(isUrlChanged(viewHolder.thumbImage, thumbUrl) || isPasswordChanged(viewHolder.thumbImage, this.password)){
                        viewHolder.thumbImage.setTag(imageUrlTagKey, thumbUrl);
                        viewHolder.thumbImage.setTag(passwordTagKey, this.password);
                        // The listener gets a key built from the adapter's password, plus the
                        // record's device SN code.
                        ImageLoader.getInstance().displayImage(thumbUrl,
                                new ImageViewAware(viewHolder.thumbImage), buildDisplayOptions(), new CoverImageListener(CoverImageListener.buildKey(password), recordInfo.getDeviceSnCode(), null));
                    }
                } else {
                    // Clearing the URL tag makes the next non-empty URL count as changed.
                    viewHolder.thumbImage.setTag(imageUrlTagKey, null);
                    viewHolder.thumbImage.setImageResource(R.drawable.play_module_common_defaultcover_small);
                }
            }
        }

    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.play_module_item_video_playback_alarm_pic, null);
        RecordViewHolder recordViewHolder = new RecordViewHolder(view);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int itemWidth = viewGroup.getContext().getResources().getDisplayMetrics().widthPixels * 2 / 5;
        params.width = itemWidth;
        // Same two-fifths width, with a 16:9 height less 2 pixels: 432 by 241 on a 1080-pixel-wide
        // screen.
        params.height = itemWidth * 9 / 16 - 2;
        view.setLayoutParams(params);
        recordViewHolder.thumbImage.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               // viewType is always 0, so the size check only needs
                                                               // a non-empty list. Placeholders with id -1, and
                                                               // clicks with no listener set, are ignored.
                                                               if (records != null && records.size() > viewType && records.get((Integer) v.getTag(positionTagKey)) != null && records.get((Integer) v.getTag(positionTagKey)).getId() != -1 && clickListener != null && v.getTag(positionTagKey) != null) {
                                                                   clickListener.onRecordClick(v, (Integer) v.getTag(positionTagKey));
                                                               }
                                                           }
                                                       }
        );
        return recordViewHolder;
    }

    //setClickListener
    public void setClickListener(OnRecordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    //setSelectedPosition
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    //设置录像记录
    public void setRecords(List<RecordInfo> records) {
        // A null list is ignored. Otherwise the first element decides the ordering, so the list
        // must not be empty.
        if (null != records) {
            // Device-local records keep their given order.
            if (records.get(0).getType() == RecordInfo.RecordType.DeviceLocal) {
                synchronized (this.records) {
                    this.records.clear();
                    this.records.addAll(records);
                }
            } else {
                // -100 means nothing is selected; otherwise the selected record's id is saved so
                // the selection can follow it after the list is reversed.
                long selId = -100L;
                if (selectedPosition < this.records.size() && selectedPosition >= 0) {
                    RecordInfo record = this.records.get(selectedPosition);
                    selId = record.getId();
                }
                synchronized (this.records) {
                    this.records.clear();
                    this.records.addAll(records);
                    // All other record types are shown in reverse order.
                    Collections.reverse(this.records);
                }
                // Moves selectedPosition to the record with the saved id; if none matches, the old
                // index stays. With five records, a selection at index 0 whose record lands at
                // index 4 after reversing moves to 4.
                for (RecordInfo temp : this.records) {
                    if (selId == temp.getId()) {
                        selectedPosition = this.records.indexOf(temp);
                    }
                }
            }

            // Placeholders are added after the copy, and no refresh happens here, so callers other
            // than the constructor must notify the adapter.
            addPlaceholders();
        }
    }

    //setPassword
    public void setPassword(String password) {
        // With no records the password becomes null; otherwise it is resolved through resolveText.
        // Bindings compare it with the password tag, so a new value reloads each thumbnail on its
        // next bind.
        this.password = records == null || records.size() == 0 ? null : resolveText(password);
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type 0 for every position, which the click listener's viewType check
        // depends on.
        return super.getItemViewType(position);
    }

    /**
     * Non-static so that its constructor can set firstThumb on the enclosing adapter.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView timeText;
        ImageView thumbImage;
        TextView emptyText;

        public RecordViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            thumbImage = (ImageView) itemView.findViewById(R.id.iv_thumb);
            emptyText = (TextView) itemView.findViewById(R.id.tv_empty);
            // Keeps the first thumbnail view this adapter created.
            if (RecordThumbAdapter.this.firstThumb == null) {
                RecordThumbAdapter.this.firstThumb = thumbImage;
            }
        }
    }

    /**
     * 所有点击事件均回调到该接口
     */
    public interface OnRecordClickListener {

        /**
         * position is the adapter position of a real record, never of a placeholder.
         */
        void onRecordClick(View view, int position);
    }
}
