/*
 * Builds the rows of a swipeable download list of alarm event records, mapping each event's
 * numeric status to a cover image, an action button, a progress bar and status text. Each bind
 * stores the row's holder against its event in holderMap and tags the row's root view with that
 * event, so refreshItem can later redraw just one row that still shows that event. removeItem
 * drops both the map entry and the list item. getCount reports whether the list is empty to a
 * listener, and every state branch picks its look by whether the app provider reports icon style.
 */
package com.mm.android.playmodule.downloadmanager.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.download.PlayStateListener;
import com.mm.android.playmodule.utils.CoverImageListener;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManagerAdapter extends SwipeItemAdapter<AlarmEvent> {

    /**
     * One listener is shared by every row's action button; the button's tag holds the row's
     * current event, so the listener can tell which event was clicked.
     */
    private View.OnClickListener clickListener;
    /**
     * Maps each event to the holder that last bound it, using AlarmEvent equality as the key. When
     * a holder is recycled for another event the old key is kept, so one holder can sit under
     * several events; isItemBound checks the row tag for this reason.
     */
    private Map<AlarmEvent, ViewHolder> holderMap = new HashMap<>();
    /**
     * May be null; it is told the empty state on every getCount call.
     */
    private PlayStateListener emptyStateListener;

    public DownloadManagerAdapter(int itemLayoutId,
                                  List<AlarmEvent> datas,
                                  Context context,
                                  ItemActionListener itemActionListener,
                                  View.OnClickListener clickListener,
                                  PlayStateListener listener) {
        super(itemLayoutId, datas, context, itemActionListener);
        this.clickListener = clickListener;
        emptyStateListener=listener;
    }


    @Override
    public boolean isSwipeEnabled(int position) {
        // Every row can be swiped, whatever its position.
        return true;
    }


    @Override
    public int getCount() {
        // Runs each time the list asks for the size, so the listener can get the same value many
        // times in a row; it is told before the count is returned.
        if(getItems().isEmpty()){
            if(emptyStateListener!=null){
                emptyStateListener.onEmptyStateChanged(true);
            }
        }else {
            if(emptyStateListener!=null){
                emptyStateListener.onEmptyStateChanged(false);
            }
        }
        return super.getCount();
    }

    @Override
    public void bindView(ViewHolder holder, AlarmEvent alarmEvent, int position, ViewGroup parent) {
        // Recording the holder and the row tag first lets later refreshItem calls find this row.
        bindItemView(holder, alarmEvent);
        if (parent != null) {
            parent.setBackgroundColor(parent.getContext().getResources().getColor(R.color.mobile_common_common_white));
        }
        Button button = (Button) holder.findView(R.id.btn_download_manager_listitem);
        button.setOnClickListener(clickListener);
        // The tag is replaced on every bind, so a recycled button always carries the event it now
        // shows.
        button.setTag(alarmEvent);
        bindStatus(holder, alarmEvent);
    }

    @Override
    public int getSwipeViewId(int position) {
        return R.id.swipe;
    }

    /**
     * The result may be a holder that now shows a different event; check isItemBound before
     * drawing into it.
     */
    public ViewHolder getHolder(AlarmEvent event) {
        return holderMap.get(event);
    }

    private void bindItemView(ViewHolder holder, AlarmEvent event) {
        View view = holder.getRootView();
        holderMap.put(event, holder);
        view.setTag(R.id.download_manager_listitem_tag, event);
    }

    /**
     * 支持的种类：
     * 1、正在下载 ( 显示百分比)
     * 2、失败状态
     * 3、等待下载
     * 4、加密
     * 5、打开
     */
    private void bindStatus(ViewHolder holder, AlarmEvent alarmEvent) {
        // Status codes used here are 0 downloading, 1 finished, 2 waiting and 3 failed. For any
        // other value only the cover, time and name are updated, and the rest of the row keeps
        // whatever the recycled view showed before.
        int state = alarmEvent.getStatus();
        // The cover, time and name are drawn for every status, before the status-specific views.
        bindCover(holder,alarmEvent);
        if (state == 0) {//正在下载
            showDownloading(holder, alarmEvent);
        }else if (state == 3) {//失败
            showFailed(holder);
            int errorCode=alarmEvent.getErrorCode();
            // showLocked must run after showFailed: showFailed hides the key error text, and
            // showLocked shows it again, or changes the state image in icon style. In the other
            // order the lock marks would be undone.
            if(errorCode==11){//加密 显示加密
                showLocked(holder);
            }
        } else if (state == 1) {//完成
            showOpen(holder);
        } else if (state == 2) {//等待
            showWaiting(holder);
        }
    }

    /**
     * 加密失败时显示加锁封面，否则加载封面图（加载失败时显示默认封面）
     */
    private void bindCover(ViewHolder holder, AlarmEvent event) {
        ImageView coverImg=(ImageView) holder.findView(R.id.img_download_manager);
        // Same failed-with-code-11 test that bindStatus uses to show the locked state.
        if(event.getStatus()==3&&event.getErrorCode()==11){
            // Cancelling any pending load stops an earlier image request for this recycled
            // ImageView from replacing the locked cover once it finishes.
            ImageLoader.getInstance().cancelDisplayTask(coverImg);
            coverImg.setImageResource(R.drawable.play_module_common_cover_locked_small);
            // In icon style the locked cover is swapped for the default cover, and the lock is
            // instead shown through the state image in showLocked.
            if(UnifiedApiProviders.getAppProvider().isIconStyle()){
                coverImg.setImageResource(R.drawable.play_module_common_defaultcover_small);
            }
        }else {
            // The same default cover is used while loading, for an empty URL and on failure.
            // CoverImageListener gets a key built from the source path plus the event's cover key.
            ImageLoader.getInstance().displayImage(event.getCoverUrl(), coverImg, buildDisplayOptions()
                    , new CoverImageListener(CoverImageListener.buildKey(event.getSourcePath()), event.getCoverKey()));
        }
        TextView timeView=(TextView) holder.findView(R.id.tv_downloadmanager_tm);
        TextView nameView=(TextView) holder.findView(R.id.tv_downloadmanager_record_name);
        timeView.setText(DateUtils.formatDateTime(event.getTime()));
        nameView.setText(event.getName());

    }

    /**
     * New options are built on each call. Images are cached in memory and on disk, and EXIF
     * parameters are taken into account.
     */
    private DisplayImageOptions buildDisplayOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        int id = R.drawable.play_module_common_defaultcover_small;
        builder.showImageOnLoading(id).
                showImageForEmptyUri(id).
                showImageOnFail(id).
                cacheInMemory(true).
                cacheOnDisk(true).
                considerExifParams(true);
        return builder.build();
    }

    /**
     * 正在下载 需要做什么
     */
    private void showDownloading(ViewHolder viewHolder, AlarmEvent alarmEvent) {
        View saveBackground = viewHolder.findView(R.id.iv_xfermode_download_manager);
        Button saveBtn = (Button) viewHolder.findView(R.id.btn_download_manager_listitem);
        if (UnifiedApiProviders.getAppProvider().isIconStyle()) {
            saveBtn.setBackgroundResource(R.drawable.play_module_download_list_cancel);
            ImageView stateImage = (ImageView) viewHolder.findView(R.id.iv_download_manager_state);
            stateImage.setVisibility(View.GONE);
        }else {
            saveBtn.setTextColor(Color.parseColor("#000000"));
            saveBtn.setText(context.getResources().getString(R.string.mobile_common_cancel));
            saveBtn.setBackgroundResource(R.drawable.play_module_download_manager_btn_cancel_selector);
        }
        TextView stateInfoTv = (TextView) viewHolder.findView(R.id.tv_download_manager_state);
        // Hides the status text and the overlay left over from a waiting or failed look on a
        // recycled row.
        if (stateInfoTv.getVisibility() == View.VISIBLE) {
            stateInfoTv.setVisibility(View.GONE);
        }

        if (saveBackground.getVisibility() == View.VISIBLE) {
            saveBackground.setVisibility(View.GONE);
        }
        ProgressBar progressBar = (ProgressBar) viewHolder.findView(R.id.pbr_downloadmanager);
        progressBar.setVisibility(View.VISIBLE);
        // Progress is read as a fraction and scaled to the bar's default 0 to 100 range; 0.42
        // gives 42, and the cast truncates, so 0.999 gives 99.
        progressBar.setProgress((int) (alarmEvent.getProgress() * 100));
        TextView errorMsg = (TextView) viewHolder.findView(R.id.tv_download_manager_key_error);
        // Clears key error text that a recycled locked row may have shown.
        errorMsg.setVisibility(View.GONE);
    }

    /**
     * 失败 需要做什么
     */
    private void showFailed(ViewHolder viewHolder) {
        ProgressBar progressBar = (ProgressBar) viewHolder.findView(R.id.pbr_downloadmanager);
        Button saveBtn = (Button) viewHolder.findView(R.id.btn_download_manager_listitem);
        TextView stateInfoTv = (TextView) viewHolder.findView(R.id.tv_download_manager_state);
        View saveBackground = viewHolder.findView(R.id.iv_xfermode_download_manager);
        // The overlay is shown for failed rows and hidden for downloading and finished ones.
        saveBackground.setVisibility(View.VISIBLE);
        int resId;
        if (UnifiedApiProviders.getAppProvider().isIconStyle()) {
            stateInfoTv.setVisibility(View.GONE);
            ImageView stateImage = (ImageView) viewHolder.findView(R.id.iv_download_manager_state);
            stateImage.setImageResource(R.drawable.play_module_download_list_warning);
            stateImage.setVisibility(View.VISIBLE);
            // Each branch picks the button background, and it is applied once below.
            resId=R.drawable.play_module_download_list_refresh;
        } else {
            stateInfoTv.setVisibility(View.VISIBLE);
            stateInfoTv.setText(context.getResources().getString(R.string.mobile_common_download_manager_download_failure));
            saveBtn.setText(context.getResources().getString(R.string.mobile_common_download_manager_retry));
            saveBtn.setTextColor(Color.parseColor("#ffffff"));
            resId=R.drawable.play_module_download_manager_btn_retry_cancel;
        }
        saveBtn.setBackgroundResource(resId);
        progressBar.setVisibility(View.GONE);
        // Resetting to 0 keeps a stale percentage from showing if the row is later drawn as
        // waiting, which shows the bar.
        progressBar.setProgress(0);
        TextView errorMsg = (TextView) viewHolder.findView(R.id.tv_download_manager_key_error);
        errorMsg.setVisibility(View.GONE);
    }


    /**
     * 等待下载
     */
    private void showWaiting(ViewHolder viewHolder) {
        View saveBackground = viewHolder.findView(R.id.iv_xfermode_download_manager);
        TextView stateInfoTv = (TextView) viewHolder.findView(R.id.tv_download_manager_state);
        Button saveBtn = (Button) viewHolder.findView(R.id.btn_download_manager_listitem);
        saveBackground.setVisibility(View.VISIBLE);
        int resId;
        if (UnifiedApiProviders.getAppProvider().isIconStyle()) {
            stateInfoTv.setVisibility(View.GONE);
            ImageView stateImage = (ImageView) viewHolder.findView(R.id.iv_download_manager_state);
            stateImage.setImageResource(R.drawable.play_module_download_list_waiting);
            stateImage.setVisibility(View.VISIBLE);
            resId=R.drawable.play_module_download_list_cancel;
        }else {
            saveBtn.setTextColor(Color.parseColor("#000000"));
            saveBtn.setText(context.getResources().getString(R.string.mobile_common_cancel));
            resId=R.drawable.play_module_download_manager_btn_cancel_selector;
            stateInfoTv.setVisibility(View.VISIBLE);
            stateInfoTv.setText(context.getResources().getString(R.string.mobile_common_download_manager_wait_download));
        }
        saveBtn.setBackgroundResource(resId);
        ProgressBar progressBar = (ProgressBar) viewHolder.findView(R.id.pbr_downloadmanager);
        // Unlike the failed look, waiting keeps the bar visible, at 0.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        TextView errorMsg = (TextView) viewHolder.findView(R.id.tv_download_manager_key_error);
        errorMsg.setVisibility(View.GONE);
    }


    /**
     * 打开
     */
    private void showOpen(ViewHolder viewHolder) {
        ProgressBar progressBar = (ProgressBar) viewHolder.findView(R.id.pbr_downloadmanager);
        Button saveBtn = (Button) viewHolder.findView(R.id.btn_download_manager_listitem);
        TextView stateInfoTv = (TextView) viewHolder.findView(R.id.tv_download_manager_state);
        View saveBackground = viewHolder.findView(R.id.iv_xfermode_download_manager);
        // A finished row shows no status text, overlay, progress or error, only the open button.
        stateInfoTv.setVisibility(View.GONE);
        if (UnifiedApiProviders.getAppProvider().isIconStyle()) {
            saveBtn.setBackgroundResource(R.drawable.play_module_download_list_open);
            ImageView stateImage = (ImageView) viewHolder.findView(R.id.iv_download_manager_state);
            stateImage.setVisibility(View.GONE);
        }else{
            saveBtn.setText(context.getString(R.string.mobile_common_download_manager_open));
            saveBtn.setTextColor(Color.parseColor("#ffffff"));
            saveBtn.setBackgroundResource(R.drawable.play_module_download_manager_btn_open_selector);
        }
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        saveBackground.setVisibility(View.GONE);
        TextView errorMsg = (TextView) viewHolder.findView(R.id.tv_download_manager_key_error);
        errorMsg.setVisibility(View.GONE);
    }

    /**
     * 加密
     */
    private void showLocked(ViewHolder viewHolder) {
        // The state image was already made visible by showFailed; here only its picture changes to
        // a lock. The text style shows the key error message instead.
        if (UnifiedApiProviders.getAppProvider().isIconStyle()) {
            TextView stateInfoTv = (TextView) viewHolder.findView(R.id.tv_download_manager_state);
            ImageView stateImage = (ImageView) viewHolder.findView(R.id.iv_download_manager_state);
            stateInfoTv.setVisibility(View.GONE);
            stateImage.setImageResource(R.drawable.play_module_icon_lock_small);
        } else {
            TextView errorMsg = (TextView) viewHolder.findView(R.id.tv_download_manager_key_error);
            errorMsg.setVisibility(View.VISIBLE);
        }
    }



    public void removeItem(AlarmEvent data) {
        // Dropping the map entry keeps refreshItem from drawing into a holder for an item that is
        // no longer listed.
        if (holderMap.containsKey(data)) {
            holderMap.remove(data);
        }
        getItems().remove(data);
        // Redraws the list; when the list then asks for the count, an emptied list makes getCount
        // report true to the listener.
        notifyDataSetChanged();
    }

    /**
     * Redraws only one row's status, cover, time and name without redrawing the whole list. If the
     * event is not on screen it does nothing, and the row shows the new state the next time it is
     * bound.
     */
    public void refreshItem(AlarmEvent data) {
        if (isItemBound(data)) {
            bindStatus(getHolder(data), data);
        }
    }

    private boolean isItemBound(AlarmEvent data) {
        ViewHolder holder = getHolder(data);
        if (holder == null) {
            return false;
        }
        // Each holder in the map went through bindItemView, so the tag is set. Example: a holder
        // bound to event X and then recycled for Y is stored under both keys; refreshItem(X) finds
        // it, but the tag is Y, so it returns false.
        return holder.getRootView().getTag(R.id.download_manager_listitem_tag).equals(data);
    }


}
