/*
 * Keeps three lists of AdapterRecordDataInfo, one per storage kind. rows() presents them as one
 * list by concatenating public, private and local records, and every position lookup rebuilds it.
 * Loading code appends pages with addRecords and empties lists with the clear methods; each change
 * calls notifyDataSetChanged. Where a listener is set, some changes also tell it about the empty
 * state or the selection. Only public cloud rows can be selected, and downloadingIds mirrors the
 * DownloadManager queue to drive each row's downloading mark.
 */
package com.mm.android.playmodule.alarmrecord.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.utils.CoverImageListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Records of one day in a grid: public cloud records first, then private cloud, then device
 * records, each in the order the pages arrived. In select mode public cloud records can be picked
 * for sharing, downloading or deleting.
 */
public class RecordListAdapter extends BaseAdapter {
    private final Context context;
    private final String deviceSn;
    /**
     * Positions run through the three lists in this order: with 2 public, 1 private and 3 local
     * records, positions 0-1 are public, 2 is private and 3-5 are local.
     */
    private final List<AdapterRecordDataInfo> publicRecords = new ArrayList<>();
    private final List<AdapterRecordDataInfo> privateRecords = new ArrayList<>();
    private final List<AdapterRecordDataInfo> localRecords = new ArrayList<>();
    /**
     * Ids of loaded records found in the download queue, read in getView to show the downloading
     * mark.
     */
    private final Set<Long> downloadingIds = new HashSet<>();
    /**
     * Every missing, loading or failed cover shows the same default picture; loaded covers are
     * cached in memory and on disk.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.play_module_common_defaultcover_small)
            .showImageForEmptyUri(R.drawable.play_module_common_defaultcover_small)
            .showImageOnFail(R.drawable.play_module_common_defaultcover_small)
            .cacheInMemory(true).cacheOnDisk(true).build();
    private RecordAdapterListener listener;
    private boolean selectMode;
    /**
     * Only stored and returned here; it starts true.
     */
    private boolean hasMoreData = true;

    public RecordListAdapter(Context context, String deviceSn) {
        this.context = context;
        this.deviceSn = deviceSn;
    }

    public void setAdapterListener(RecordAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Appends one page of records of a kind.
     */
    public void addRecords(List<RecordInfo> records, AdapterRecordDataInfo.AdapterRecordDataType type) {
        List<AdapterRecordDataInfo> target = listOf(type);
        for (RecordInfo record : records) {
            target.add(new AdapterRecordDataInfo(record, type));
            // Runs after the add so that rows() already holds the record and its queue state can
            // be looked up.
            updateDownloadState(record.getId());
        }
        if (listener != null) {
            listener.onEmptyStateChanged(isRecordEmpty());
            if (selectMode) {
                // A new page can add unselected public rows, so the all-selected state may no
                // longer hold.
                notifySelection();
            }
        }
        notifyDataSetChanged();
    }

    private List<AdapterRecordDataInfo> listOf(AdapterRecordDataInfo.AdapterRecordDataType type) {
        switch (type) {
            case PrivateCloudRecord:
                return privateRecords;
            case LocalRecord:
                return localRecords;
            // Any other type, public cloud included, goes to the public list.
            default:
                return publicRecords;
        }
    }

    private List<AdapterRecordDataInfo> rows() {
        // Returns a new list on each call; callers may index it, but changes to it don't reach the
        // adapter.
        List<AdapterRecordDataInfo> rows = new ArrayList<>(publicRecords);
        rows.addAll(privateRecords);
        rows.addAll(localRecords);
        return rows;
    }

    /**
     * True while neither private cloud nor device records were loaded; public cloud pages don't
     * count.
     */
    public boolean isFirstPage() {
        return privateRecords.isEmpty() && localRecords.isEmpty();
    }

    public boolean isRecordEmpty() {
        return publicRecords.isEmpty() && privateRecords.isEmpty() && localRecords.isEmpty();
    }

    public boolean isPublicCloudRecordEmpty() {
        return publicRecords.isEmpty();
    }

    public boolean isPrivateCloudRecordEmpty() {
        return privateRecords.isEmpty();
    }

    public boolean isLocalRecordEmpty() {
        return localRecords.isEmpty();
    }

    public int getPublicCloudRecordCount() {
        return publicRecords.size();
    }

    public int getPrivateCloudRecordCount() {
        return privateRecords.size();
    }

    public int getLocalRecordCount() {
        return localRecords.size();
    }

    public void clearPublicCloudRecords() {
        publicRecords.clear();
        // Only public rows hold selections, so clearing them changes the selected count.
        notifySelection();
        notifyDataSetChanged();
    }

    public void clearPrivateCloudRecords() {
        privateRecords.clear();
        notifyDataSetChanged();
    }

    public void clearLocalRecords() {
        localRecords.clear();
        notifyDataSetChanged();
    }

    public void clearRecords() {
        publicRecords.clear();
        privateRecords.clear();
        localRecords.clear();
        // Download marks are cleared along with the rows, and onRefreshStateChanged(true) tells
        // the screen the list was emptied for a reload.
        downloadingIds.clear();
        if (listener != null) {
            listener.onRefreshStateChanged(true);
        }
        notifySelection();
        notifyDataSetChanged();
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    /**
     * Tells the screen to show its empty page.
     */
    public void showEmptyView() {
        if (listener != null) {
            listener.onEmptyStateChanged(true);
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Leaving select mode drops the selection.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            // Other kinds are never selected, so only public rows need clearing.
            for (AdapterRecordDataInfo info : publicRecords) {
                info.setSelected(false);
            }
        }
        if (listener != null) {
            listener.onEditModeChanged(selectMode);
        }
        notifySelection();
        notifyDataSetChanged();
    }

    /**
     * Picks or drops the public cloud record at the position; other rows can't be picked.
     */
    public void toggleSelection(int position) {
        // position indexes the combined rows, as in getView; a private or device row is ignored.
        AdapterRecordDataInfo info = rows().get(position);
        if (info.getType() != AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord) {
            return;
        }
        info.setSelected(!info.isSelected());
        notifySelection();
        notifyDataSetChanged();
    }

    public void selectAll(boolean selected) {
        for (AdapterRecordDataInfo info : publicRecords) {
            info.setSelected(selected);
        }
        notifySelection();
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        if (publicRecords.isEmpty()) {
            // An empty public list counts as not all selected, so select-all doesn't show as
            // checked with nothing to pick.
            return false;
        }
        for (AdapterRecordDataInfo info : publicRecords) {
            if (!info.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public boolean hasSelectedRecords() {
        for (AdapterRecordDataInfo info : publicRecords) {
            if (info.isSelected()) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<RecordInfo> getSelectedRecords() {
        ArrayList<RecordInfo> selected = new ArrayList<>();
        for (AdapterRecordDataInfo info : publicRecords) {
            if (info.isSelected()) {
                selected.add(info.getRecord());
            }
        }
        return selected;
    }

    private void notifySelection() {
        if (listener != null) {
            // Both values are counted again from the public rows on each call.
            listener.onSelectedCountChanged(getSelectedRecords().size());
            listener.onAllSelectedChanged(isAllSelected());
        }
    }

    /**
     * Marks the record as being downloaded or not, as the download queue holds it.
     */
    public void updateDownloadState(long recordId) {
        DownloadManager manager = DownloadManager.getInstance();
        boolean downloading = false;
        // With no DownloadManager instance, the record is treated as not downloading; otherwise
        // only the first row with this id is checked against the queue.
        if (manager != null) {
            for (AdapterRecordDataInfo info : rows()) {
                if (info.getRecord().getId() == recordId) {
                    downloading = manager.findTask(info.getRecord()) != null;
                    break;
                }
            }
        }
        if (downloading) {
            downloadingIds.add(recordId);
        } else {
            downloadingIds.remove(recordId);
        }
    }

    /**
     * Reads the download state of every row again.
     */
    public void refreshState() {
        for (AdapterRecordDataInfo info : rows()) {
            updateDownloadState(info.getRecord().getId());
        }
    }

    @Override
    public int getCount() {
        return publicRecords.size() + privateRecords.size() + localRecords.size();
    }

    @Override
    public RecordInfo getItem(int position) {
        return rows().get(position).getRecord();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public int getViewTypeCount() {
        // One view type per storage kind; getItemViewType returns the kind's ordinal, 0 to 2, so
        // reused views come from rows of the same kind.
        return AdapterRecordDataInfo.AdapterRecordDataType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return rows().get(position).getType().ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // All kinds share one layout, and rows differ only by the data bound below.
            view = LayoutInflater.from(context).inflate(R.layout.play_module_item_record_list, parent, false);
        }
        AdapterRecordDataInfo info = rows().get(position);
        RecordInfo record = info.getRecord();
        ImageView thumb = (ImageView) view.findViewById(R.id.iv_record_thumb);
        TextView time = (TextView) view.findViewById(R.id.tv_record_time);
        ImageView check = (ImageView) view.findViewById(R.id.iv_record_check);
        ImageView downloading = (ImageView) view.findViewById(R.id.iv_record_downloading);
        // Shows only the clock time of the start, in 24-hour form.
        time.setText(new SimpleDateFormat("HH:mm:ss", Locale.US).format(record.getStartTime()));
        String url = record.getBackgroudThumbUrl();
        if (TextUtils.isEmpty(url)) {
            // With no cover url, the default picture is set directly.
            thumb.setImageResource(R.drawable.play_module_common_defaultcover_small);
        } else {
            // The cover is loaded with a CoverImageListener built from the record's password and
            // deviceSn.
            ImageLoader.getInstance().displayImage(url, thumb, options,
                    new CoverImageListener(CoverImageListener.buildKey(record.getPassword()), deviceSn));
        }
        // The checkmark shows only in select mode and only on public cloud rows; its selected
        // state follows the row.
        check.setVisibility(selectMode && info.getType() == AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord
                ? View.VISIBLE : View.GONE);
        check.setSelected(info.isSelected());
        // The downloading mark comes from the ids last read from the queue, not from a fresh
        // lookup.
        downloading.setVisibility(downloadingIds.contains(record.getId()) ? View.VISIBLE : View.GONE);
        return view;
    }
}
