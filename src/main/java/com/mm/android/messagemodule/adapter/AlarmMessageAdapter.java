/*
 * Binds alarm messages into swipeable rows under sticky day headers, and keeps a multi-selection
 * for batch deletion in edit mode. Each item's header id is its local-midnight timestamp, and each
 * header view shows that item's date text. Selection state is a map of message ids plus an
 * allSelected flag, and the check box listener, selectAll, setEditMode and convert all read and
 * write both of them; getSelectedItems and deleteSelected turn the ids back into list items.
 * Thumbnails are decoded with the password that updateDevicePassword derives from the list, so it
 * has to run before rows bind. Tags on each image view record the last URL and password, so a row
 * whose values are unchanged is not reloaded.
 */
package com.mm.android.messagemodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.provider.MessageChildType;
import com.mm.android.messagemodule.util.MessageTextHelper;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.widget.sticky.stickylistheaders.StickyListHeadersAdapter;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AlarmMessageAdapter extends SwipeListAdapter<UniAlarmMessageInfo> implements StickyListHeadersAdapter {
    /**
     * Set by selectAll. While it is true, convert marks every row it binds as selected. The check
     * box listener clears it once the map holds fewer ids than getCount().
     */
    private boolean allSelected;
    /**
     * Set by updateDevicePassword from the first item. It is handed to the decode listener and
     * stored as a tag on each thumbnail view.
     */
    private String devicePassword;
    private DisplayImageOptions displayOptions;
    private String deviceType;
    /**
     * Assigned from the superclass's items in the constructor, so it is the same list object and
     * removals in deleteSelected change what the base adapter shows.
     */
    private List<UniAlarmMessageInfo> items;
    /**
     * Keys are the ids of checked messages. Unchecking removes the entry rather than storing
     * false, so containsKey is the selection test.
     */
    private HashMap<Long, Boolean> selectedItems;
    /**
     * While true, rows show check boxes, hide the arrow and cannot be swiped.
     */
    public boolean editMode = false;
    /**
     * View tag keys under which each thumbnail ImageView remembers the URL and password it was
     * last loaded with.
     */
    private final int thumbUrlKey = R.id.message_module_image_url;
    private final int passwordKey = R.id.message_module_password;
    /**
     * When false, swiping is off even outside edit mode.
     */
    private boolean selectable = true;

    /**
     * The DisplayImageOptions built here once are shared by every row.
     */
    public AlarmMessageAdapter(int i, List<UniAlarmMessageInfo> list, String deviceType, Context context, OnChildClickListener onChildClickListener) {
        super(i, list, context, onChildClickListener);
        this.allSelected = false;
        this.selectedItems = new HashMap<>();
        this.items = super.items;
        this.deviceType = deviceType;
        this.displayOptions = createDisplayOptions();
    }

    /**
     * Supplies the header label: an empty string when getItem gives null, otherwise DateUtils'
     * date text for the item's time.
     */
    private String getTimeText(int position) {
        UniMessageInfo uniMessageInfo = getItem(position);
        if (uniMessageInfo == null) {
            return "";
        }
        return DateUtils.getDateText(this.context, uniMessageInfo.getTime());
    }

    @Override // com.mm.android.mobilecommon.widget.sticky.stickylistheaders.StickyListHeadersAdapter
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.message_module_list_header_item, (ViewGroup) null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) view.findViewById(R.id.text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.textView.setText(getTimeText(i));
        return view;
    }

    @Override // com.mm.android.mobilecommon.widget.sticky.stickylistheaders.StickyListHeadersAdapter
    public long getHeaderId(int i) {
        UniAlarmMessageInfo uniAlarmMessageInfo = getItem(i);
        if (uniAlarmMessageInfo == null) {
            return 0L;
        }
        UniMessageInfo uniMessageInfo = uniAlarmMessageInfo;
        // Truncates to local midnight, so all messages of one day share a header id; a missing item
        // gets 0.
        Calendar calendar = Calendar.getInstance();
        // For example, messages at 09:12 and at 23:59 of one day both map to that day's
        // 00:00:00.000 in the default time zone, so they get a single header.
        calendar.setTimeInMillis(uniMessageInfo.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    @Override // com.mm.android.mobilecommon.base.adapter.SwipeListAdapter
    public int getSwipeViewId(int i) {
        return R.id.swipe;
    }

    @Override // com.mm.android.mobilecommon.base.adapter.SwipeListAdapter
    public boolean isSwipeEnabled(int i) {
        return !this.editMode && this.selectable;
    }

    /**
     * A repeated enable does nothing. Leaving edit mode clears the selection and allSelected.
     * Disabling when already disabled fails the test below, so the list is refreshed only on a
     * real change.
     */
    public void setEditMode(boolean enabled) {
        if (enabled && this.editMode) {
            return;
        }
        if (enabled || this.editMode) {
            if (enabled) {
                this.editMode = true;
            } else {
                this.editMode = false;
                this.selectedItems.clear();
                this.allSelected = false;
            }
            notifyDataSetChanged();
        }
    }

    @Override // com.mm.android.mobilecommon.base.adapter.SwipeListAdapter
    public void convert(final com.mm.android.mobilecommon.common.ViewHolder viewHolder, final UniAlarmMessageInfo uniAlarmMessageInfo, int i, ViewGroup viewGroup) {
        View rootView;
        int i2;
        final UniAlarmMessageInfo uniAlarmMessageInfo2 = getItem(i);
        final String alarmMessageType = uniAlarmMessageInfo2.getAlarmMessageType();
        TextView textView = (TextView) viewHolder.findView(R.id.message_tv);
        TextView textView2 = (TextView) viewHolder.findView(R.id.time_tv);
        final CheckBox checkBox = (CheckBox) viewHolder.findView(R.id.delete_checkbox);
        ImageView imageView = (ImageView) viewHolder.findView(R.id.icon_view);
        ImageView imageView2 = (ImageView) viewHolder.findView(R.id.mark_img);
        ImageView imageView3 = (ImageView) viewHolder.findView(R.id.arrow_img);
        imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Attached before the setChecked calls below, so any change they cause reaches this row's
        // listener with this row's id, not a listener left by a row bound earlier to the recycled
        // view.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                if (z) {
                    AlarmMessageAdapter.this.selectedItems.put(Long.valueOf(uniAlarmMessageInfo2.getId()), Boolean.valueOf(z));
                    viewHolder.getRootView().setBackgroundResource(R.drawable.message_module_message_list_item_select_bg);
                } else {
                    AlarmMessageAdapter.this.selectedItems.remove(Long.valueOf(uniAlarmMessageInfo2.getId()));
                    viewHolder.getRootView().setBackgroundResource(R.drawable.message_module_message_list_item_bg);
                }
                // For example, with 5 rows all selected, unchecking one leaves 4 < 5, so
                // allSelected drops and later binds stop forcing rows to selected.
                if (AlarmMessageAdapter.this.selectedItems.size() < AlarmMessageAdapter.this.getCount()) {
                    AlarmMessageAdapter.this.allSelected = false;
                }
            }
        });
        // In select-all mode the row's id is also recorded in the map, so getSelectedItems sees
        // it.
        if (this.allSelected) {
            this.selectedItems.put(Long.valueOf(uniAlarmMessageInfo2.getId()), true);
            checkBox.setChecked(true);
            rootView = viewHolder.getRootView();
            i2 = R.drawable.message_module_message_list_item_select_bg;
        } else {
            HashMap<Long, Boolean> hashMap = this.selectedItems;
            if (hashMap == null || !hashMap.containsKey(Long.valueOf(uniAlarmMessageInfo2.getId()))) {
                checkBox.setChecked(false);
                rootView = viewHolder.getRootView();
                i2 = R.drawable.message_module_message_list_item_bg;
            } else {
                // Stored values are true, because the listener removes the entry on uncheck
                // instead of storing false.
                checkBox.setChecked(this.selectedItems.get(Long.valueOf(uniAlarmMessageInfo2.getId())).booleanValue());
                rootView = viewHolder.getRootView();
                i2 = R.drawable.message_module_message_list_item_select_bg;
            }
        }
        rootView.setBackgroundResource(i2);
        // Only the clock time goes in the row; the date comes from the sticky header.
        textView2.setText(DateUtils.formatTime(uniAlarmMessageInfo2.getTime(), "HH:mm:ss"));
        String messageText = uniAlarmMessageInfo2.getAlarmMessageType();
        // App type 1 keeps the raw alarm type; other types use MessageTextHelper's description.
        // The result is then matched against enum names without regard to case, so "alarmpir" or
        // "MOBILEDETECT" become "Motion was detected". The human type uses a string resource, and
        // any other text is left as it is.
        if (UnifiedApiProviders.getAppProvider().getAppType() != 1) {
            messageText = MessageTextHelper.getMessageDescription(this.context, uniAlarmMessageInfo2);
        }
        if (UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(messageText) || UniAlarmMessageType.MobileDetect.name().equalsIgnoreCase(messageText)) {
            messageText = "Motion was detected";
        } else if (UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(messageText)) {
            messageText = "Doorbell button pressed";
        } else if (UniAlarmMessageType.electricity.name().equalsIgnoreCase(messageText)) {
            messageText = "Low Battery";
        } else if (UniAlarmMessageType.human.name().equalsIgnoreCase(messageText)) {
            messageText = this.context.getResources().getString(R.string.human_detected);
        }
        textView.setText(messageText);
        String thumbUrl = uniAlarmMessageInfo2.getThumbUrl();
        if (!TextUtils.isEmpty(thumbUrl)) {
            // Reloads only when the URL or the password tag differs, so rebinding the same row
            // does not restart the image load.
            if (isThumbTagChanged(imageView, thumbUrl) || isPasswordTagChanged(imageView, this.devicePassword)) {
                // Both tags are written before the load starts, so a rebind during the load sees
                // matching tags and does not start another one.
                imageView.setTag(this.thumbUrlKey, thumbUrl);
                imageView.setTag(this.passwordKey, this.devicePassword);
                ImageLoader.getInstance().displayImage(thumbUrl, imageView, this.displayOptions, UnifiedApiProviders.getDecodeProvider().getDecodeListener(this.devicePassword, uniAlarmMessageInfo2.getDeviceId()));
            }
        } else {
            // With no URL a static cover is chosen from the alarm type. The tags still record this
            // row's values, so if the view is later rebound to a row that has a URL, the check
            // above sees a difference and loads it.
            imageView.setImageResource(MessageTextHelper.getCoverResId(alarmMessageType));
            imageView.setTag(this.thumbUrlKey, thumbUrl);
            imageView.setTag(this.passwordKey, this.devicePassword);
        }
        // The arrow below uses INVISIBLE to keep its space.
        checkBox.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
        // Outside edit mode the arrow is shown, except for AP or box child messages without linkage
        int arrowVisibility = View.INVISIBLE;
        if (!this.editMode) {
            boolean hasLinkage = uniAlarmMessageInfo2.hasLinkage();
            // For example, an Ap or BoxChild device type shows the arrow only when the message has
            // linkage; every other child type shows it.
            if ((MessageChildType.getChildType(this.deviceType) != UniChannelLatestMessageInfo.ChildType.Ap
                    && MessageChildType.getChildType(this.deviceType) != UniChannelLatestMessageInfo.ChildType.BoxChild)
                    || hasLinkage) {
                arrowVisibility = View.VISIBLE;
            }
        }
        imageView3.setVisibility(arrowVisibility);
        // The unread mark shows for every read type other than Readed.
        if (uniAlarmMessageInfo2.getReadType() == UniMessageInfo.ReadType.Readed) {
            imageView2.setVisibility(View.GONE);
        } else {
            imageView2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when the view has no URL tag yet or its stored URL differs. The caller has already
     * checked that url is not empty.
     */
    private boolean isThumbTagChanged(ImageView imageView, String url) {
        return imageView.getTag(this.thumbUrlKey) == null || !url.equals(imageView.getTag(this.thumbUrlKey));
    }

    /**
     * True when the view has no password tag yet or its stored password differs, for example after
     * updateDevicePassword has picked a new value.
     */
    private boolean isPasswordTagChanged(ImageView imageView, String password) {
        return imageView.getTag(this.passwordKey) == null || !password.equals(imageView.getTag(this.passwordKey));
    }

    private DisplayImageOptions createDisplayOptions() {
        // Shows the locked cover while loading, for an empty URI and on failure, and caches
        // results in memory and on disk.
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.message_module_common_cover_locked_small).showImageForEmptyUri(R.drawable.message_module_common_cover_locked_small).showImageOnFail(R.drawable.message_module_common_cover_locked_small).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    /**
     * Falls back to the device id when the provider returns an empty or null password;
     * ChannelMessageAdapter applies the same rule.
     */
    private String resolveDevicePassword(String deviceId) {
        String devicePassword = UnifiedApiProviders.getDeviceProvider().getDevicePassword(deviceId);
        return !TextUtils.isEmpty(devicePassword) ? devicePassword : deviceId;
    }

    /**
     * For each selected id, scans items and takes the first item with that id. Ids with no
     * matching item are skipped. The order follows HashMap key order, not list order.
     */
    public ArrayList<UniAlarmMessageInfo> getSelectedItems() {
        ArrayList<UniAlarmMessageInfo> arrayList = new ArrayList<>();
        for (Long l : this.selectedItems.keySet()) {
            long longValue = l.longValue();
            Iterator<UniAlarmMessageInfo> it = this.items.iterator();
            while (it.hasNext()) {
                UniAlarmMessageInfo next = it.next();
                if (next.getId() == longValue) {
                    arrayList.add(next);
                    break;
                }
            }
        }
        return arrayList;
    }

    public boolean isAllSelected() {
        return this.allSelected;
    }

    public void deleteSelected() {
        // Removes the matched items from the list shared with the superclass, then refreshes.
        this.items.removeAll(getSelectedItems());
        notifyDataSetChanged();
    }

    /**
     * True puts every current item's id into the map, and false clears it. The flag is then set
     * and the list refreshed so that convert redraws the check boxes.
     */
    public void selectAll(boolean selected) {
        if (selected) {
            Iterator<UniAlarmMessageInfo> it = this.items.iterator();
            while (it.hasNext()) {
                this.selectedItems.put(Long.valueOf(it.next().getId()), true);
            }
        } else {
            this.selectedItems.clear();
        }
        this.allSelected = selected;
        notifyDataSetChanged();
    }

    /**
     * The device password used for thumbnail loading comes from the first item only; null for an
     * empty list.
     */
    public void updateDevicePassword() {
        List<UniAlarmMessageInfo> list = this.items;
        if (list == null || list.size() == 0) {
            this.devicePassword = null;
            return;
        }
        this.devicePassword = resolveDevicePassword(this.items.get(0).getDeviceId());
    }

    /**
     * Read by isSwipeEnabled the next time the list asks for a row.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Holds the header's TextView. It is kept as the header view's tag so that a reused view needs
     * no findViewById.
     */
    static class ViewHolder {
        TextView textView;

        ViewHolder() {
        }
    }
}
