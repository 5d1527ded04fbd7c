/*
 * Shows the alarm messages of one device or gateway accessory, split by day, with a seven-day date
 * strip over a ViewPager whose pages come from AlarmDatePagerAdapter. MessageDatePresenter listens
 * to the date strip and the title buttons, and it calls showDate when a day is picked. Edit mode
 * is not stored in a field: it is read from whether the date strip is enabled, and "modeChange"
 * events flip it. MessageEvents also turn the title's right button on or off and open playback.
 * Launches from a push mark the message as read and may open the linkage list or playback at once.
 */
package com.mm.android.easy4ip.message;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.message.adapter.AlarmDatePagerAdapter;
import com.mm.android.easy4ip.message.alarm.MessageDatePresenter;
import com.mm.android.easy4ip.message.event.MessageEvent;
import com.mm.android.easy4ip.message.util.AlarmMessageUtils;
import com.mm.android.easy4ip.message.view.MessageActionView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.views.MessageDateView;
import com.mm.android.logic.db.ApAlarmMessage;
import com.mm.android.logic.db.ApAlarmMessageDao;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.BaseAlarmMessage;
import com.mm.android.logic.db.ConfigDao;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.messagemodule.ui.widget.ViewPagerNoCache;

import org.greenrobot.eventbus.EventBus;

/**
 * Status-bar notifications are cleared both when the screen opens and each time it pauses.
 */
public class AlarmViewPagerActivity extends BaseFragmentActivity implements MessageActionView {

    @ViewInject(R.id.message_alarm_viewpager_title)
    private CommonTitle titleView;

    @ViewInject(R.id.message_alarm_viewpager_dateview)
    private MessageDateView dateView;

    @ViewInject(R.id.message_alarm_viewpager)
    private ViewPagerNoCache alarmPager;

    /**
     * Created from the intent's message in initContent; showDate later tells it which date to
     * load.
     */
    private AlarmDatePagerAdapter pagerAdapter;

    /**
     * Kept so onPause can clear the new-alarm flag for this device.
     */
    private String deviceId;

    private void initContent() {
        // cancel all the status bar notify
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancelAll();
        Bundle bundle = getIntent().getExtras();
        // The "message" extra is required; without it the activity finishes before any view is set
        // up.
        BaseAlarmMessage message = (BaseAlarmMessage) bundle.getSerializable("message");
        if (message == null) {
            finish();
            return;
        }
        this.deviceId = message.getAlarmDeviceId();

        pagerAdapter = new AlarmDatePagerAdapter(getSupportFragmentManager(), message);

        String title;
        // Gateway alarms take their title from the accessory, found by gateway id plus device id;
        // other alarms take it from the device found by serial. If either lookup fails, the
        // activity closes.
        if (AlarmMessageUtils.isApAlarm(message)) {
            ApInfo apInfo = ApInfoManager.getInstance().getApInfo((((ApAlarmMessage) message).getAccessoryGatewayId()), deviceId);
            if (apInfo == null) {
                finish();
                return;
            }
            title = apInfo.getApName();
        } else {
            Device device = DeviceManager.getInstance().getDeviceBySN(deviceId);
            if (device == null) {
                finish();
                return;
            }
            title = device.getDeviceName();
        }

        MessageDatePresenter presenter = new MessageDatePresenter(this);
        // The pager starts on the strip's selected position, so the page index and the date
        // position stay the same.
        dateView.setDayCount(7);
        dateView.setListener(presenter);

        titleView.setRightListener(presenter);
        titleView.setLeftListener(presenter);
        // The right title button starts disabled until a "titleRightBtnEnable" event turns it on.
        titleView.setRightEnable(false);
        titleView.setTitleText(title);

        alarmPager.setAdapter(pagerAdapter);
        // Swiping is off, so pages change only through showDate when a date is picked.
        alarmPager.setPagingEnabled(false);
        alarmPager.setCurrentItem(dateView.getSelectPosition());

        //handle the push intent
        handlePushIntent(bundle);
    }

    /**
     * A disabled date strip means edit mode, so the calls to setEnableView are the only switch for
     * this state.
     */
    private boolean isEditMode() {
        return !dateView.isEnabledView();
    }

    private void handlePushIntent(Bundle bundle) {
        //handle the push intent
        boolean fromPush = bundle.getBoolean("isPush", false);
        if (fromPush) {
            BaseAlarmMessage message = (BaseAlarmMessage) bundle.getSerializable("message");
            if (message == null) {
                return;
            }
            // On the push path the message is marked checked and saved through the DAO for its
            // type before anything opens.
            message.setChecked(1);

            if(AlarmMessageUtils.isApAlarm(message)){
                ApAlarmMessageDao.getInstance().update((ApAlarmMessage) message);
                ApAlarmMessage apAlm = (ApAlarmMessage) message;
                // A gateway alarm opens the linkage list only when getHasLinkage() is 1; otherwise
                // the user stays on the pager.
                if(apAlm.getHasLinkage() == 1){
                    Intent start = new Intent(this, AlarmLinkageListActivity.class);
                    start.putExtra("apAlarmMessage", apAlm);
                    startActivity(start);
                }
            }else {
                ConfigDao.getInstance().update((GeneralAlarmMessage) message);
                openPlayback((GeneralAlarmMessage) message);
            }
        }
    }

    /**
     * Does nothing for a null message; the fragment replaces the playback container and goes on
     * the back stack, so Back closes only the playback.
     */
    public void openPlayback(GeneralAlarmMessage msg) {
        if (msg == null) {
            return;
        }
        PlaybackMessageFragment fragment = PlaybackMessageFragment.newInstance(msg);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.message_alarm_playback, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the window is made translucent before
        // initContent runs.
        setContentView(R.layout.message_alarm_viewpager);
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // init components
        initContent();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode, Back posts "modeChange" and stays on the screen. That event swaps the
        // title icon and toggles the date view.
        if (keyCode == KeyEvent.KEYCODE_BACK && isEditMode()) {
            AlarmMessageUtils.postMessageEvent(new Bundle(), "modeChange");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageEvent(ArgumentHolder event) {
        super.onMessageEvent(event);

        if (event instanceof MessageEvent) {
            Bundle bundle = event.getBundle();
            String action = event.getText();
            // The event text picks the action; any other text is ignored.
            switch (action) {
                case "modeChange":
                    // From normal mode this enters edit mode: the cancel icon appears and the
                    // strip is disabled. From edit mode the edit icon returns and the strip is
                    // enabled again.
                    if (!isEditMode()) {
                        titleView.setRightIcon(R.drawable.common_nav_cancel_n);
                        dateView.setEnableView(false);
                    } else {
                        titleView.setRightIcon(R.drawable.common_nav_edit_n);
                        dateView.setEnableView(true);
                    }
                    break;
                case "titleRightBtnEnable":
                    if (titleView != null) {
                        // The flag is read under the same key as the action and is false when it
                        // is absent.
                        titleView.setRightEnable(bundle.getBoolean("titleRightBtnEnable", false));
                    }
                    break;

                case "openPlayback":
                    // A missing "messageAlarm" value gives null, which openPlayback ignores.
                    GeneralAlarmMessage msg = (GeneralAlarmMessage) bundle.getSerializable("messageAlarm");
                    openPlayback(msg);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared only once, and only then is msgTabReadStateAction posted on the
        // default EventBus.
        if (AppConfig.isNewDevAlarm(deviceId)) {
            AppConfig.setNewDevAlarm(deviceId, false);
            EventBus.getDefault().post(AppConstant.msgTabReadStateAction);
        }

        // cancel all the status bar notify
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    @Override
    public void showDate(String result) {
        // The adapter gets the new date before the pager moves, with animation, to the strip's
        // position; the right button is then disabled again.
        pagerAdapter.setDate(result);
        alarmPager.setCurrentItem(dateView.getSelectPosition(), true);
        titleView.setRightEnable(false);
    }
}
