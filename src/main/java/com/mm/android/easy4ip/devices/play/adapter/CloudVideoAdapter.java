/*
 * Shows cloud recordings in a RecyclerView, marking the selected row and each row's start time,
 * and loads thumbnails only for rows currently on screen. A row with a stored image URL is shown
 * straight through the shared ImageLoader. Otherwise a PictureUrlTask is started and added to the
 * hosting PlayActivity's task set. The scroll listener pauses the loader while the list moves. On
 * idle it reports whether the last row is visible and loads visible thumbnails, putting the load
 * off while idles come less than 500 ms apart. setData replaces the list and, when the player's
 * device changes, rebuilds the display options so they carry that device's SN to the downloader.
 */
package com.mm.android.easy4ip.devices.play.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.play.PlayActivity;
import com.mm.android.easy4ipplayer.PlayController;
import com.mm.android.logic.cloud.PictureUrlTask;
import com.mm.android.logic.utility.CloudVideo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Set;

public class CloudVideoAdapter extends RecyclerView.Adapter<CloudVideoViewHolder> {
    // 一次扫描时间窗口
    private static final int RELOAD_INTERVAL = 500;
    /**
     * Must be a PlayActivity, because the constructor casts it to read the running task set.
     */
    Context context;
    // 数据集
    private ArrayList<CloudVideo> videos = new ArrayList<CloudVideo>();
    // 条目点击监听器
    OnItemClickListener itemClickListener;
    // 滚动停靠在底部监听器
    ScrollBottomListener bottomListener;
    // 设备sn
    String deviceSN;

    // 选中的item
    private int selectedPosition = -1;
    /**
     * Set when the selected position is bound, or directly through setSelection.
     */
    private View selectedView;

    // 当前界面中的recyclerview
    RecyclerView recyclerView;
    // 上次滚动时间
    private long lastScrollTime;

    // Loads the visible thumbnails once an idle skipped by the time window has passed.
    private final Runnable deferredReload = new Runnable() {
        @Override
        public void run() {
            // If a new scroll has begun, the load is skipped here and the next idle event handles
            // it.
            if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                reloadVisibleThumbnails();
            }
        }
    };

    // 可见区域的范围
    private int firstVisiblePos;
    /**
     * Both bounds are inclusive adapter positions, read from the LinearLayoutManager on idle or on
     * reload.
     */
    private int lastVisiblePos;

    // 图片加载器
    private ImageLoader imageLoader;
    // 图片加载控制参数
    private DisplayImageOptions displayOptions;

    // 播放控制对象
    PlayController player;

    /**
     * The PlayActivity's own set, not a copy, so every task started here is visible to the
     * activity.
     */
    private Set<PictureUrlTask> pendingTasks;

    private boolean needsRefresh;

    /**
     * Callers must pass a RecyclerView that uses a LinearLayoutManager. The context must be a
     * PlayActivity, or the cast below throws ClassCastException.
     */
    public CloudVideoAdapter(Context context, RecyclerView recyclerView, PlayController controller) {
        this.context = context;
        this.recyclerView = recyclerView;

        /**
         * 加载及缓存缩略图。
         */
        imageLoader = ImageLoader.getInstance();
        // Empty or failed image URIs fall back to the no-picture drawable, and loaded images are
        // cached in memory and on disk. setData replaces these options once a device SN is known.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.playback_body_list_nopicture_bg)
                .showImageOnFail(R.drawable.playback_body_list_nopicture_bg).cacheInMemory(true)
                .cacheOnDisc(true).build();
        player = controller;
        pendingTasks = ((PlayActivity) context).getRunningTasks();
        needsRefresh = true;
    }

    private void loadThumbnail(CloudVideo video, ImageView imageView) {
        // Handler() binds to the calling thread's Looper, so this needs a thread with a Looper,
        // such as the main thread that runs the posted reload and scroll callbacks.
        PictureUrlTask task = new PictureUrlTask(new Handler(), video, imageView, imageLoader, displayOptions);
        task.execute(new String[]{});
        pendingTasks.add(task);
    }

    /**
     * 加载可见区域内的缩略图
     */
    private void loadVisibleThumbnails(RecyclerView recyclerView, int start, int end) {
        // With no data there are no rows to map, and videos.get would throw.
        if (videos.size() == 0) {
            return;
        }

        // Child views are indexed from the first visible row. For example, start 5 and end 8 read
        // children 0 to 3 for positions 5 to 8.
        for (int position = start; position <= end; position++) {
            View v = recyclerView.getChildAt(position-start);
            if (v != null) {
                ImageView imgView = (ImageView) v.findViewById(R.id.cloud_item_image);
                // A non-empty stored URL is displayed directly. A null or empty URL starts a
                // lookup only when ismIsQueryURL is false.
                if (videos.get(position).getmImgURL() != null
                        && !videos.get(position).getmImgURL().equals("")) {
                    imageLoader.displayImage(videos.get(position).getmImgURL(), imgView, displayOptions);
                } else {
                    if (!videos.get(position).ismIsQueryURL()) {
                        loadThumbnail(videos.get(position), imgView);
                    }
                }
            }
        }
    }

    /**
     * 判断最后一个可见item的id是否等于数组的最后一位
     */
    public boolean isLastItemVisible() {
        // Assumes a LinearLayoutManager. For an empty list the item count gives -1 and the last
        // visible position is NO_POSITION (-1), so the result is true.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int totalI = layoutManager.getItemCount() - 1;
        return lastVisibleItem == totalI;
    }

    @Override
    public void onBindViewHolder(CloudVideoViewHolder holder, int position) {
        // Holders are recycled, so both branches set all three colours. Otherwise a reused row
        // could keep the highlight of the row it showed before.
        if (position == selectedPosition) {
            selectedView = holder.itemView;
            holder.typeView.setTextColor(context.getResources()
                    .getColor(R.color.cloud_item_selected));
            holder.timeView.setTextColor(context.getResources()
                    .getColor(R.color.cloud_item_selected));
            holder.thumbnailView.setBorderColor(context.getResources().getColor(
                    R.color.cloud_image_selected));
        } else {
            holder.typeView.setTextColor(context.getResources()
                    .getColor(R.color.cloud_item_unselected));
            holder.timeView.setTextColor(context.getResources()
                    .getColor(R.color.cloud_item_unselected));
            holder.thumbnailView.setBorderColor(context.getResources().getColor(
                    R.color.cloud_image_unselected));
        }

        // Clears any thumbnail left over from a recycled row. The real image is set later by
        // loadVisibleThumbnails, not here.
        holder.thumbnailView.setImageResource(R.drawable.playback_body_list_nopicture_bg);
        holder.typeView.setText(videos.get(position).getmType());

        // 只显示时间
        holder.typeView.setVisibility(View.GONE);
        // FaceCollection rows show their type in the time field. Every other row needs a begin
        // time containing a space, and shows the part after the first space: "A B" shows "B".
        // Without a space, times[1] throws.
        if ("FaceCollection".equalsIgnoreCase(videos.get(position).getmType())) {
            holder.timeView.setText(videos.get(position).getmType());
        } else {
            String[] times = videos.get(position).getmBeginTime().split(" ");
            holder.timeView.setText(times[1]);
        }
    }

    @Override
    public CloudVideoViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View convertView = LayoutInflater.from(context).inflate(R.layout.playback_cloud_list_item, parent, false);

        // The listener is captured at creation, so setOnItemClickListener must be called before
        // rows are created. Holders made earlier keep the old value, possibly null.
        CloudVideoViewHolder holder = new CloudVideoViewHolder(convertView, itemClickListener);
        return holder;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public View getSelectedView() {
        return selectedView;
    }

    /**
     * Changes no view and notifies nothing. The highlight moves only when rows are bound again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Records the view as given, without rebinding the old or new row.
     */
    public void setSelection(int position, View view) {
        this.selectedPosition = position;
        this.selectedView = view;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setBottomListener(ScrollBottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    /**
     * 重新加载图片
     */
    public void reloadVisibleThumbnails() {
        // getHandler is null while the view is not attached to a window, and then nothing is
        // loaded.
        if (recyclerView == null || recyclerView.getHandler() == null) {
            return;
        }
        // The visible range is read inside the posted runnable, on the view's thread, rather than
        // at call time.
        recyclerView.getHandler().post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                CloudVideoAdapter.this.firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                CloudVideoAdapter.this.lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                loadVisibleThumbnails(recyclerView,
                        CloudVideoAdapter.this.firstVisiblePos, CloudVideoAdapter.this.lastVisiblePos);
            }
        });
    }

    /**
     * 支持覆盖方式更新界面数据。
     */
    public void setData(ArrayList<CloudVideo> list) {
        // A null list is ignored and the current data stays shown.
        if (list == null) {
            return;
        }

        // deviceSN starts null, so the first call always builds options carrying "devSN". Later
        // calls rebuild them only when the player's device changes.
        String sn = player.getCurrentChannel().getDeviceSN();
        if (!sn.equals(deviceSN)) {
            deviceSN = sn;
            Bundle options = new Bundle();
            options.putString("devSN", deviceSN);
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.playback_body_list_nopicture_bg)
                    .showImageOnFail(R.drawable.playback_body_list_nopicture_bg)
                    .extraForDownloader(options).cacheInMemory(true).cacheOnDisc(true)
                    .build();
        }

        // The caller's list object is stored by reference as the adapter's data set.
        videos = list;
        notifyDataSetChanged();
        needsRefresh = true;
        reloadVisibleThumbnails();
    }

    /**
     * 滚动监听
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                // Resumes loading paused during drag or fling. bottomListener must be set before
                // the list is scrolled, or this call throws NullPointerException.
                case RecyclerView.SCROLL_STATE_IDLE:
                    imageLoader.resume();
                    // 通知最后一个可见item是否为数据集的最后一个
                    bottomListener.onBottomStateChanged(isLastItemVisible());
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    // Other layout managers skip thumbnail loading entirely.
                    if (manager instanceof LinearLayoutManager) {
                        LinearLayoutManager lm = (LinearLayoutManager) manager;
                        firstVisiblePos = lm.findFirstVisibleItemPosition();
                        lastVisiblePos =  lm.findLastVisibleItemPosition();

                        // 距上次停止滚动不足时间窗口时不加载图片
                        long now = System.currentTimeMillis();
                        // Every idle event moves lastScrollTime forward, so idles closer than
                        // RELOAD_INTERVAL defer the load until the window has passed.
                        if((now - lastScrollTime) < RELOAD_INTERVAL) {
                            // Example: the last idle was at 800 ms and this one comes at 1000 ms.
                            // The gap is 200, which is under 500, so the load is posted for 1500
                            // ms. Any idle before then pushes it back again.
                            lastScrollTime = now;
                            recyclerView.removeCallbacks(deferredReload);
                            recyclerView.postDelayed(deferredReload, RELOAD_INTERVAL);
                            return;
                        }

                        lastScrollTime = now;

                        // Loads directly, on the listener's thread, using the range just read.
                        loadVisibleThumbnails(recyclerView, firstVisiblePos, lastVisiblePos);
                    }
                    break;
                // 用户正在用手指拖动
                case RecyclerView.SCROLL_STATE_DRAGGING:
                // 惯性滚动
                case RecyclerView.SCROLL_STATE_SETTLING:
                    // 暂停图片加载
                    imageLoader.pause();
                    // Pausing stops new image work while rows fly past. The matching resume
                    // happens at the next idle.
                    break;
            }
        }

        // Adds nothing beyond the superclass call.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

    };
}
