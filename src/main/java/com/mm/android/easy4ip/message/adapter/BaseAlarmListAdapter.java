/*
 * Binds alarm message rows into a shared layout, switches between plain clicks and
 * multi-selection, and loads thumbnails lazily. convert fills each row from its message and calls
 * the subclass's bindExtraViews last. Selection is a BitSet of row positions, cleared whenever the
 * data or the mode is replaced. With lazy loading on, scroll events pause and resume the global
 * image loader. Once scrolling stops, the visible range is scanned to start thumbnail tasks for
 * rows without a thumbnail URL, and release cancels those tasks and stops the loader.
 */
package com.mm.android.easy4ip.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.adapter.BaseListAdapter;
import com.mm.android.common.adapter.ViewHolder;
import com.mm.android.easy4ip.message.util.AlarmMessageUtils;
import com.mm.android.easy4ip.share.views.SwipeRefreshView;
import com.mm.android.logic.db.ApAlarmMessage;
import com.mm.android.logic.db.BaseAlarmMessage;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.logic.task2.CloudPasswordCache;
import com.mm.android.logic.media.MediaTaskFactory;
import com.mm.android.logic.media.ThumbLoadTask;
import com.mm.android.playmodule.utils.CoverImageListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.BitSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseAlarmListAdapter extends BaseListAdapter<BaseAlarmMessage>
  implements SwipeRefreshView.OnScrollStateListener
{
  private DisplayImageOptions imageOptions;
  private ListView listView;
  /**
   * Last visible range a load pass ran for; onScrollStateChanged compares against it to skip idle
   * events that show the same rows.
   */
  private int firstVisiblePos;
  private int lastVisiblePos;
  /**
   * Tasks started since the last cancel. Every new load pass stops and clears them first, so only
   * the current range keeps loading.
   */
  private Set<ThumbLoadTask> pendingLoaders;
  private boolean lazyLoad;
  /**
   * Time in milliseconds of the last idle event that found a changed range, used for the 500 ms
   * throttle.
   */
  private long lastScrollTime;
  private ListViewMode mode;
  /**
   * Bit n set means row position n is checked in edit mode.
   */
  private BitSet selectedItems;
  private SelectionListener selectionListener;
  private ItemClickListener itemClickListener;

  BaseAlarmListAdapter(List<BaseAlarmMessage> msgList, Context context, ListView listView, boolean lazyLoad)
  {
    super(R.layout.message_list_item, msgList, context);
    this.listView = listView;
    this.mode = ListViewMode.NORMAL;
    this.pendingLoaders = new HashSet<>();
    this.selectedItems = new BitSet();
    this.lazyLoad = lazyLoad;

    this.imageOptions = new DisplayImageOptions.Builder()
      .bitmapConfig(Bitmap.Config.RGB_565)
      .showImageOnLoading(R.drawable.playback_body_list_nopicture_bg)
      .showImageForEmptyUri(R.drawable.playback_body_list_nopicture_bg)
      .showImageOnFail(R.drawable.playback_body_list_nopicture_bg)
      .cacheInMemory(true).cacheOnDisk(true)
      .considerExifParams(true)
      .build();
  }

  private void loadVisibleThumbs(AbsListView view, int firstItem, int lastItem) {
    if (getCount() == 0) {
      return;
    }
    cancelPendingLoads();

    for (int i = firstItem; i <= lastItem; i++) {
      // Positions past the current item list are skipped, for instance when the range was read
      // before the data shrank.
      if (getItems().size() <= i)
        continue;
      BaseAlarmMessage alarmMsg = getItems().get(i);

      // Unknown or platform-0 devices and AP alarm messages get no thumbnail task. Everything else is cast to
      // GeneralAlarmMessage.
      if ((!AlarmMessageUtils.isPlatformAtLeastOne(alarmMsg)) || (alarmMsg
        .getMessageType().equals(ApAlarmMessage.class
        .getSimpleName()))) {
        continue;
      }

      GeneralAlarmMessage videoAlarm = (GeneralAlarmMessage)alarmMsg;
      // Children are indexed from the first visible row; with firstItem 10, position 12 is child
      // 2.
      View itemView = view.getChildAt(i - firstItem);
      if (itemView == null) {
        continue;
      }

      ImageView imageView = (ImageView)itemView.findViewById(R.id.message_list_item_img);
      if (imageView == null)
        continue;
      // Tags the image view with its adapter position before any task is started for it.
      imageView.setTag(Integer.valueOf(i));

      // Rows with a thumbnail URL were already loaded through the image loader in convert; only
      // rows without one get a thumbnail task.
      if ((videoAlarm.getAlarmThumb() == null) || (videoAlarm.getAlarmThumb().equals(""))) {
        loadThumb(videoAlarm, imageView, i);
      }
    }
  }

  private void updateVisibleRange()
  {
    // Does nothing when the list is missing or not attached to a window. Otherwise the range is
    // read later, in the posted runnable, rather than right after the data change.
    if (this.listView == null) return;
    if (this.listView.getHandler() == null) return;
    this.listView.getHandler().post(new Runnable() {
      @Override
      public void run() {
        BaseAlarmListAdapter.this.firstVisiblePos = BaseAlarmListAdapter.this.listView.getFirstVisiblePosition();
        BaseAlarmListAdapter.this.lastVisiblePos = BaseAlarmListAdapter.this.listView.getLastVisiblePosition();
        BaseAlarmListAdapter.this.loadVisibleThumbs(BaseAlarmListAdapter.this.listView, BaseAlarmListAdapter.this.firstVisiblePos, BaseAlarmListAdapter.this.lastVisiblePos); }
    });
  }

  private void loadThumb(GeneralAlarmMessage alarm, ImageView view, int position) {
    // Each task gets a new Handler bound to the calling thread's looper.
    ThumbLoadTask task = MediaTaskFactory.getInstance().startThumbTask(alarm, this.imageOptions, view, new Handler(), position);
    this.pendingLoaders.add(task);
  }

  private void cancelPendingLoads() {
    if (this.pendingLoaders == null)
      return;
    for (ThumbLoadTask task : this.pendingLoaders) {
      task.stop();
    }
    this.pendingLoaders.clear();
  }

  public void setSelectionListener(SelectionListener listener) {
    this.selectionListener = listener;
  }

  public void setItemClickListener(ItemClickListener clickListener) {
    this.itemClickListener = clickListener;
  }

  /**
   * A null list keeps the current data. Otherwise the rows are replaced, every selection is
   * cleared because positions no longer match, and with lazy loading a thumbnail pass is
   * scheduled.
   */
  public void replaceData(List<BaseAlarmMessage> alarms) {
    if (alarms == null) {
      return;
    }
    clear();
    addAll(alarms);
    this.selectedItems.clear();
    notifyDataSetChanged();

    if (this.lazyLoad)
      updateVisibleRange();
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    if (!this.lazyLoad) {
      return;
    }
    // As AbsListView defines them, 0 is idle, 1 touch scrolling and 2 fling; image loading pauses
    // while the list moves.
    switch (scrollState) {
    case 0:
      ImageLoader.getInstance().resume();

      if ((this.firstVisiblePos != view.getFirstVisiblePosition()) || (this.lastVisiblePos != view.getLastVisiblePosition())) {
        // skip loading when scroll stops follow each other too quickly
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - this.lastScrollTime;
        // lastScrollTime advances even when a pass is skipped, but the stored range does not, so
        // the next idle event still sees a change. Example: stops at 1000 ms and 1300 ms are 300
        // ms apart, so the second is skipped.
        this.lastScrollTime = currentTime;
        if (intervalTime < 500L) {
          return;
        }
        this.firstVisiblePos = view.getFirstVisiblePosition();
        this.lastVisiblePos = view.getLastVisiblePosition();
        loadVisibleThumbs(view, this.firstVisiblePos, this.lastVisiblePos);
      }
      break;
    case 1:
    case 2:
      ImageLoader.getInstance().pause();
    }
  }

  public abstract void bindExtraViews(ViewHolder holder, BaseAlarmMessage item, int position, ViewGroup parent);

  @Override
  public void convert(ViewHolder holder, BaseAlarmMessage item, int position, ViewGroup parent)
  {
    ImageView arrow = (ImageView)holder.findView(R.id.message_list_item_arrow);
    LinearLayout parentView = (LinearLayout)holder.findView(R.id.message_list_item_parent);
    final ImageView image = (ImageView)holder.findView(R.id.message_list_item_img);
    TextView timeText = (TextView)holder.findView(R.id.message_list_item_time);
    final ImageView tag = (ImageView)holder.findView(R.id.message_list_item_check_tag);
    // Recycled rows keep old state, so the check tag, arrow and clickability are reset on every
    // bind.
    tag.setVisibility(View.GONE);
    arrow.setVisibility(View.VISIBLE);
    image.setClickable(false);
    int apAlarmType = 0;
    if (AlarmMessageUtils.isApAlarm(item)) {
      ApAlarmMessage apAlarm = (ApAlarmMessage)item;
      String apType = apAlarm.getApType();
      image.setImageResource(R.drawable.playback_body_list_nopicture_bg);
      apAlarmType = apAlarm.getAlarmType();
      // Types 92 and 93 get fixed icons. Other types pick an icon from the AP type, matched
      // case-insensitively, and an unknown or null type keeps the placeholder set above.
      switch (apAlarmType)
      {
      case 92:
        image.setImageResource(R.drawable.message_icon_lowbattery);
        break;
      case 93:
        image.setImageResource(R.drawable.message_icon_tamper);
        break;
      default:
        if (apType != null)
          switch (apType.toLowerCase())
          {
          case "alarmbell":
            image.setImageResource(R.drawable.message_icon_wr1);
            break;
          case "magnetomer":
            image.setImageResource(R.drawable.message_icon_wd1);
            break;
          case "defence":
            image.setImageResource(R.drawable.message_icon_wp2);
            break;
          case "curtainsensor":
            image.setImageResource(R.drawable.message_icon_wp3);
          }
        break;
      }

      // For AP alarms the arrow shows only when hasLinkage is 1.
      if (apAlarm.getHasLinkage() == 1) {
        arrow.setVisibility(View.VISIBLE);
      } else {
        arrow.setVisibility(View.GONE);
      }
    } else {
      // Every non-AP message is treated as a general alarm. An empty thumbnail URL shows the
      // placeholder and leaves loading to loadVisibleThumbs.
      GeneralAlarmMessage alarm = (GeneralAlarmMessage)item;
      if ((alarm.getAlarmThumb() == null) || (alarm.getAlarmThumb().equals("")))
      {
        image.setImageResource(R.drawable.playback_body_list_nopicture_bg);
      } else {
        String cloudPwd = CloudPasswordCache.getInstance().getCloudPassword(alarm.getAlarmDeviceId());

        ImageLoader.getInstance().displayImage(alarm.getAlarmThumb(), image, this.imageOptions, new CoverImageListener(
          CoverImageListener.buildKey(cloudPwd), alarm.getAlarmDeviceId(), null));
      }
    }
    String time = item.getAlarmTime();
    // Shows the second space-separated token when the time contains a space; otherwise the time is
    // shown as given, null included.
    timeText.setText((time != null) && (time.contains(" ")) ? time.split(" ")[1] : time);
    // Edit mode overrides the arrow set above and shows the selection bit for this position.
    if (this.mode == ListViewMode.EDIT) {
      tag.setVisibility(View.VISIBLE);
      tag.setSelected(this.selectedItems.get(position));
      arrow.setVisibility(View.GONE);
    }

    parentView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v) {
        // The selection bit flips with the tag, and the listener receives the adapter's own
        // BitSet, not a copy.
        if (BaseAlarmListAdapter.this.mode == ListViewMode.EDIT) {
          boolean selected = tag.isSelected();
          tag.setSelected(!selected);
          if (selected)
            BaseAlarmListAdapter.this.selectedItems.clear(position);
          else {
            BaseAlarmListAdapter.this.selectedItems.set(position);
          }

          if (BaseAlarmListAdapter.this.selectionListener != null)
            BaseAlarmListAdapter.this.selectionListener
              .onSelectionChanged(v, position, BaseAlarmListAdapter.this.selectedItems);
        }
        else if (BaseAlarmListAdapter.this.itemClickListener != null) {
          BaseAlarmListAdapter.this.itemClickListener.onItemClick(v, position);
        }
      }
    });
    // Called last, so a subclass can override anything bound above.
    bindExtraViews(holder, item, position, parent);
  }

  /**
   * Selections are cleared on every mode change, in either direction.
   */
  public void setMode(ListViewMode mode) {
    this.mode = mode;
    this.selectedItems.clear();
    notifyDataSetChanged();
  }

  /**
   * Stops every pending thumbnail task, then the shared ImageLoader as a whole, not only this
   * adapter's requests.
   */
  public void release() {
    cancelPendingLoads();
    ImageLoader.getInstance().stop();
  }

  public static enum ListViewMode
  {
    NORMAL, EDIT;
  }

  /**
   * Receives row clicks only in NORMAL mode.
   */
  public static abstract interface ItemClickListener
  {
    public abstract void onItemClick(View view, int position);
  }

  /**
   * Receives toggles only in EDIT mode, with the position that just changed.
   */
  public static abstract interface SelectionListener
  {
    public abstract void onSelectionChanged(View view, int position, BitSet selectedItems);
  }
}
