/*
 * Lists one channel's alarm messages paged by day, with a date strip choosing the page and a title
 * bar that switches into a multi-select edit mode. Intent extras build a DatePagerAdapter, and
 * selectDate keeps the adapter's date and the pager position in step with the date strip. The
 * activity talks to its pages only through EventBus. It posts edit-mode, select-all, mark and
 * delete events, and it reacts to select-count, allow or forbid edit, exit-edit and sweep-enable
 * events. The editMode flag decides whether the back button and the back key act as check-all and
 * leave-edit or close the screen.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.adapter.DatePagerAdapter;
import com.mm.android.messagemodule.ui.widget.MessageDateView;
import com.mm.android.messagemodule.ui.widget.ViewPagerNoCache;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlarmMessageActivity extends BaseFragmentActivity implements View.OnClickListener, MessageDateView.DayChangeListener {

    private Button titleBackButton;
    private Button rightButton;
    private TextView titleCenterText;
    private ViewPagerNoCache viewPager;
    private MessageDateView dateView;
    private View menuView;
    private View deleteButton;
    private View markButton;
    /**
     * Guards enterEditMode and exitEditMode so that repeated calls do nothing and no duplicate
     * editmode event is posted.
     */
    private boolean editMode = false;
    private DatePagerAdapter pagerAdapter;
    private String channelName;
    private View centerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_activity_alarm_message);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy so subscribers learn that this screen is closing.
        EventBus.getDefault().post(new MessageEvent("event_message_alarm_message_result"));
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so initData reads the new extras rather than those from the
        // first launch.
        setIntent(intent);
        initData();
        viewPager.setAdapter(pagerAdapter);
        // The pages of the previous device or channel go, else the new adapter would find them by
        // their tags and show them again.
        FragmentTransaction oldPages = getSupportFragmentManager().beginTransaction();
        for (BaseFragment page : getFragments()) {
            if (page instanceof AlarmMessageFragment) {
                oldPages.remove(page);
            }
        }
        // commitNow applies the removals at once, before selectDate asks the new adapter for a
        // page.
        oldPages.commitNow();
        if (dateView != null) {
            // Keeps whichever day the strip already shows and loads it for the new channel.
            selectDate(dateView.getCurrentIndex());
        }

        // Posts the exit to the pages only if edit mode was active; otherwise this call does
        // nothing.
        exitEditMode(true);
        titleCenterText.setText(channelName);
    }

    private void initData() {
        this.channelName = getIntent().getStringExtra("CHANNEL_NAME");
        final String childId = getIntent().getStringExtra(AlarmMessageFragment.KEY_CHILD_ID);
        final String deviceId = getIntent().getStringExtra(AlarmMessageFragment.KEY_DEVICE_ID);
        final String devicetype = getIntent().getStringExtra("deviceType");
        // Extras are passed as read, so a missing extra reaches the adapter as null.
        pagerAdapter = new DatePagerAdapter(getSupportFragmentManager(),childId,deviceId,devicetype,this.channelName);
    }

    private void initViews() {
        initTitle();
        initMenu();
        // Must run last: selectDate needs the date strip and the adapter, and the adapter was
        // built in initData before initViews ran.
        initViewPager();
    }

    private void initMenu() {
        menuView = findViewById(R.id.include_menu);
        deleteButton = findViewById(R.id.menu_delete_btn);
        deleteButton.setOnClickListener(this);
        markButton = findViewById(R.id.menu_mark_btn);
        markButton.setOnClickListener(this);
    }

    private void initTitle() {
        titleBackButton = (Button) findViewById(R.id.title_back);
        rightButton = (Button) findViewById(R.id.title_right_txt);
        titleBackButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleCenterText = (TextView) findViewById(R.id.title_center);
        titleCenterText.setText(channelName);
        centerLayout = findViewById(R.id.layout_center);
        centerLayout.setOnClickListener(this);
    }

    private void initViewPager() {

        viewPager = (ViewPagerNoCache) findViewById(R.id.alarm_message_viewpager);
        dateView = (MessageDateView) findViewById(R.id.alarm_message_date_view);
        dateView.setDayChangeListener(this);
        // Swiping is off, so pages change only through the date strip and selectDate.
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(pagerAdapter);
        selectDate(dateView.getCurrentIndex());
    }

    private void updateTitleRight(boolean isEdit) {
        if (rightButton == null) {
            return;
        }
        // The right button shows a save icon while editing and an edit icon otherwise.
        rightButton.setBackgroundResource(isEdit ? R.drawable.message_module_common_title_save : R.drawable.message_module_common_title_edit);
    }

    /**
     * While editing, the back button becomes a check-all box whose selected state means every
     * message is picked; outside editing it returns to the back icon.
     */
    private void updateTitleBack(boolean isSelectAll, boolean isSelected) /** 选择模式*/
    {
        if (titleBackButton == null) {
            return;
        }

        if (isSelectAll) {
            titleBackButton.setBackgroundResource(R.drawable.message_module_common_title_check_all);
            if (isSelected) {
                titleBackButton.setSelected(true);
            } else {
                titleBackButton.setSelected(false);
            }
        } else {
            titleBackButton.setSelected(false);
            titleBackButton.setBackgroundResource(R.drawable.mobile_common_title_back);/** 恢复成返回键*/
        }
    }

    private void selectDate(int currentIndex) {
        List<Date> list = dateView.getDateList();
        // A null list or an index past its end is ignored, leaving the adapter's date unchanged.
        if (list == null || currentIndex >= list.size()) {
            return;
        }

        // The date is set before the page switch, so the shown page loads messages for that day.
        pagerAdapter.setDate(list.get(currentIndex));
        viewPager.setCurrentItem(currentIndex, true);
    }

    private void updateSelectState(boolean isSelected) {
        // Count updates that arrive outside edit mode must not turn the back button into a
        // check-all box.
        if (!editMode) {
            return;
        }

        updateTitleBack(true, isSelected);
    }

    @Override
    public void onMessageEvent(BaseEvent baseEvent) {
        super.onMessageEvent(baseEvent);
        if (baseEvent instanceof MessageEvent) {

            MessageEvent event = (MessageEvent)baseEvent;
            switch (event.getCode()) {
                case "event_message_forbid_editmode":
                    // While forbidden, the right button cannot start edit mode.
                    rightButton.setEnabled(false);
                    break;
                case "event_message_allow_editmode":
                    rightButton.setEnabled(true);
                    break;
                case "event_message_exit_editmode":
                    exitEditMode(false);
                    break;
                case "event_message_selectcount_change":
                    MessageEvent countEvent = (MessageEvent) event;
                    boolean existSelected = countEvent.getSelectCount() > 0;
                    // A count at or above the total counts as all selected, so 0 of 0 is "all".
                    // For 3 of 5, delete and mark become enabled and the check-all icon is
                    // cleared. When every item is picked, the icon is selected again.
                    boolean selectAll = countEvent.getSelectCount() >= countEvent.getTotalCount();
                    // Both conditions must hold, so an empty list (0 of 0) leaves the check-all
                    // icon cleared.
                    updateSelectState(selectAll && existSelected);

                    // Delete and mark work only while at least one message is selected.
                    ViewUtils2.setEnabled(existSelected, deleteButton, markButton);
                    break;
                case "event_message_new_alarm_message_refresh":
                    if (dateView != null) {
                        dateView.getCurrentIndex();
                    }
                    break;
                case "event_message_sweep_enable":
                    Bundle receivedBundle = event.getBundle();

                    if (rightButton == null || receivedBundle == null) {
                        // Returns from the whole handler; nothing after the switch is skipped by
                        // this.
                        return;
                    }

                    boolean enable = receivedBundle.getBoolean("enable");
                    // INVISIBLE hides the button but keeps its space in the title bar.
                    rightButton.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        final int id = v.getId();
        if (id == R.id.menu_delete_btn) {
            showDeleteMenu();
        } else if (id == R.id.menu_mark_btn) {
            markSelectedAsRead();
            UnifiedApiProviders.getStatisticsProvider().onEvent(this, "B09_message_mark_alarm_message_read", "B09_message_mark_alarm_message_read");
        } else if (id == R.id.title_back) {
            // In edit mode the back button is the check-all toggle instead of closing the screen.
            if (editMode) {
                toggleSelectAll(v);
            } else {
                v.setSelected(false);
                finish();
            }
        } else if (id == R.id.title_right_txt) {
            onTitleRightClick();
        }
    }

    @Override
    public void onDayChanged(int position, Date date) {
        selectDate(position);
    }

    private void toggleSelectAll(View v) {
        Bundle selectBundle = new Bundle();
        // Asks the pages for the inverse of the current state; for example, an unselected box
        // posts selectAll true.
        selectBundle.putBoolean("selectAll", !v.isSelected());
        EventBus.getDefault().post(new MessageEvent("event_message_select_all", selectBundle));
        // In edit mode this sets the box to the new state through updateTitleBack, so the next
        // call below reads that new state.
        updateSelectState(!v.isSelected());
        v.setSelected(v.isSelected());
        // With the box now selected, delete and mark are enabled; clearing the box disables them.
        ViewUtils2.setEnabled(v.isSelected(), deleteButton, markButton);
    }

    private void markSelectedAsRead() {
        // Only an alarm page with messages may be marked; the marking itself is left to
        // subscribers of "event_message_mark".
        BaseFragment currentFragment = (BaseFragment) pagerAdapter.getCurrentFragment();
        if(currentFragment != null && currentFragment instanceof AlarmMessageFragment) {
            if(!((AlarmMessageFragment)currentFragment).hasMessages()) {
                return;//没有消息，不能点击标记已读
            }
            EventBus.getDefault().post(new MessageEvent("event_message_mark"));
        }
    }

    /**
     * Toggles edit mode, but only when the current page is an alarm page with messages.
     */
    private void onTitleRightClick() {

        BaseFragment currentFragment = (BaseFragment) pagerAdapter.getCurrentFragment();
        if(currentFragment!= null && currentFragment instanceof AlarmMessageFragment) {
            if(!((AlarmMessageFragment)currentFragment).hasMessages()) {
                return;//没有消息，不能点击进入选择模式
            }

            if (editMode) {
                exitEditMode(true);
            } else {
                enterEditMode(true);
            }
        }
    }

    /**
     * When isPostEvent is true, the pages receive "event_message_editmode" with edit true. Delete
     * and mark start disabled until a select-count event reports a selection. The date strip is
     * hidden, so the day cannot change while editing.
     */
    private void enterEditMode(boolean isPostEvent) {
        if (editMode) {
            return;
        }
        editMode = true;

        updateTitleBack(true, false);
        updateTitleRight(editMode);

        menuView.setVisibility(View.VISIBLE);
        menuView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.abc_slide_in_bottom));
        ViewUtils2.setEnabled(false, deleteButton, markButton);
        dateView.setVisibility(View.GONE);
        dateView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.message_module_date_view_slide_out));
        if (isPostEvent) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("edit", editMode);
            EventBus.getDefault().post(new MessageEvent("event_message_editmode", bundle));
        }
    }

    /**
     * Called with isPostEvent false when the pages themselves asked to leave edit mode, so no
     * editmode event is sent back to them.
     */
    private void exitEditMode(boolean isPostEvent) {
        if (!editMode) {
            return;
        }
        editMode = false;
        updateTitleBack(false, false);
        updateTitleRight(editMode);

        menuView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.abc_slide_out_bottom));
        menuView.setVisibility(View.GONE);
        dateView.setVisibility(View.VISIBLE);
        dateView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.message_module_date_view_slide_in));
        if (isPostEvent) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("edit", editMode);
            EventBus.getDefault().post(new MessageEvent("event_message_editmode", bundle));
        }
    }

    //点击回退返回按钮时
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //编辑状态下，退出编辑模式
            if (editMode) {
                // Goes through onTitleRightClick, so the key is consumed but edit mode stays on
                // when the current page has no messages.
                onTitleRightClick();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showDeleteMenu() {
        BaseFragment currentFragment = (BaseFragment) pagerAdapter.getCurrentFragment();
        if(currentFragment != null && currentFragment instanceof AlarmMessageFragment) {
            if(!((AlarmMessageFragment)currentFragment).hasMessages()) {
                return;//没有消息，不能点击删除
            }
            // Builds two entries: a red delete item and a cancel item set apart by a top margin.
            ArrayList<CommonMenu4Lc> menuList = new ArrayList<>();
            CommonMenu4Lc commonMenu = new CommonMenu4Lc();
            // 1. text
            commonMenu.setStringId(R.string.message_message_deletemsg);
            commonMenu.setColorId(R.color.message_module_common_text_color_red);
            // 2. bottom line
            commonMenu.setDrawId(R.drawable.message_module_greyline_btn);
            commonMenu.setTextSize(getResources().getDimensionPixelSize(R.dimen.message_module_text_size_large));
            menuList.add(commonMenu);

            CommonMenu4Lc commonMenuCancel = new CommonMenu4Lc();
            // 1. text
            commonMenuCancel.setStringId(R.string.message_module_common_cancel);
            commonMenuCancel.setColorId(R.color.message_module_common_text_color_black);
            // 2. bottom line
            commonMenuCancel.setDrawId(R.drawable.message_module_greyline_btn);
            commonMenuCancel.setTextSize(getResources().getDimensionPixelSize(R.dimen.message_module_text_size_large));

            // Gap that separates cancel from the delete item above it.
            int margin_top = getResources().getDimensionPixelSize(R.dimen.message_module_dp_10);
            commonMenuCancel.setMargins(0, margin_top, 0, 0);

            menuList.add(commonMenuCancel);

            showBottomMenu(menuList);
        }
    }

    //创建的 pop上面的按钮添加点击事件
    private void showBottomMenu(ArrayList<CommonMenu4Lc> menuList) {
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
        bottomMenuDialog.setOnItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onItemClick(CommonMenu4Lc commonMenu) {

                // Items are matched by string resource id; choosing cancel posts nothing.
                if (commonMenu.getStringId() == R.string.message_message_deletemsg) {
                    EventBus.getDefault().post(new MessageEvent("event_message_delete"));
                }
            }
        });
        Bundle mArgList = new Bundle();
        // The dialog reads its entries from this argument key, which is why the menu entries
        // travel in a parcelable list.
        mArgList.putParcelableArrayList("BUTTON_KEY_LIST", menuList);
        bottomMenuDialog.setArguments(mArgList);
        bottomMenuDialog.show(getSupportFragmentManager(), BottomMenuDialog.class.getSimpleName());
    }

}
