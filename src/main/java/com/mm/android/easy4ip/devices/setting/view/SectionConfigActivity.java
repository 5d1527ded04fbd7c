/*
 * Edits the motion detection grid for one channel of a device, drawn by MotionAreaView over a live
 * preview in PlayWindow. initData finds the device, its channels and the starting channel from the
 * intent, sizes the preview, and asks MotionDetectPresenter to load the config. The config comes
 * back through setMotionInfo or showRegions, and both turn it into the byte[][] regions grid. The
 * preview starts in onStart and stops in onStop. Picking a channel goes through
 * CommonHelper.openChannelList, and onActivityResult reloads the config and the preview. The
 * presenter handles the title, edit, delete and channel clicks, and reads the serial, channel,
 * config and current grid through the getters.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.baseclass.WeakHandler;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.setting.presenter.MotionDetectPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.MotionConfigView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.views.motionareaview.CustomHScrollView;
import com.mm.android.easy4ip.share.views.motionareaview.CustomScrollView;
import com.mm.android.easy4ip.share.views.motionareaview.MotionAreaView;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.play.control.preview.LivePreviewManager;
import com.mm.android.logic.utility.ErrorMessageMapper;
import com.mm.cell.PlayWindow;

import java.util.List;

public class SectionConfigActivity extends BaseActivity implements MotionConfigView {
    @ViewInject(R.id.channel_selected_container)
    LinearLayout channelContainer;
    @ViewInject(R.id.area_settings_title)
    CommonTitle titleBar;
    @ViewInject(R.id.channel_selected)
    TextView channelText;
    @ViewInject(R.id.motion_edit)
    TextView editButton;
    @ViewInject(R.id.motion_delete)
    TextView deleteButton;
    @ViewInject(R.id.motion_vScroll)
    CustomScrollView vScroll;
    @ViewInject(R.id.motion_hScroll)
    CustomHScrollView hScroll;
    @ViewInject(R.id.motion_window_parent)
    FrameLayout windowParent;
    @ViewInject(R.id.playwindow)
    PlayWindow playWindow;
    @ViewInject(R.id.motion_areaView)
    MotionAreaView areaView;
    private MotionDetectPresenter presenter;
    private CFG_MOTION_INFO motionInfo;
    /**
     * The grid as last loaded from the device, one byte per cell, 0 or 1. resetRegions restores
     * it.
     */
    private byte[][] regions;
    private int windowWidth;
    private int windowHeight;
    private LivePreviewManager playControl;
    private String devSn;
    private int channelNum;
    private Channel channel;
    private List<Channel> channels;
    /**
     * Wraps the presenter and is given to playControl, so playback events reach the presenter.
     */
    private Handler handler;

    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_area_settings);
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is always created in initData, which runs in onCreate, so it is set by
        // this point.
        presenter.unsubscribeAll();
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void initData() {
        devSn = getIntent().getStringExtra("devSN");
        device = DeviceManager.getInstance().getDeviceBySN(devSn);
        channels = ChannelManager.getInstance().getChannels(devSn);
        // Channel 0 is the default for every device.
        channelNum = 0;
        // Hub devices get their channel number from the caller and may find no channel. Other
        // devices always start on the first channel in the list.
        if (CommonHelper.isHub(device)) {
            channelNum = getIntent().getIntExtra("channelNum", 0);
            channel = ChannelManager.getInstance().findChannel(devSn, channelNum);
        } else {
            // An empty channel list leaves channel null. playSelectedChannel then shows a
            // no-channel toast instead of starting a preview.
            channel = channels.isEmpty() ? null : channels.get(channelNum);
        }
        presenter = new MotionDetectPresenter(this);
        // The preview is the screen width less dip2px(30), with height four fifths of that width.
        // For example, a 1080 px screen with dip2px returning 90 gives 990 by 3960/5 = 792.
        windowWidth = getWindowManager().getDefaultDisplay().getWidth() - ClickUtils.dip2px(this, 30.0F);
        windowHeight = windowWidth * 4 / 5;
        // The same request is sent again from onActivityResult whenever a new channel is picked.
        presenter.loadConfig(device, channelNum);
    }

    @Override
    public void setMotionInfo(int ret, CFG_MOTION_INFO motionInfo) {
        // A result that arrives after the page started finishing is dropped.
        if (isFinishing()) {
            return;
        }
        // Any non-zero ret is a failure. It shows the mapped message for code 60004 and keeps the
        // previous grid.
        if (ret != 0) {
            showToastAsync(ErrorMessageMapper.getErrorMessage(60004, this));
            dismissLoadingDialog();
            return;
        }
        this.motionInfo = motionInfo;
        dismissLoadingDialog();
        loadMotionRegions();
    }

    @Override
    public void showRegions(int nCombinationRegions, int nCombinationColumns, String result) {
        // An empty result changes nothing in the grid but still closes the loading dialog.
        if (result.length() > 0) {
            // each comma-separated value is a row bit mask
            String[] arr = result.split(",");
            // Row i of the grid comes from the i-th comma-separated value. Rows with no value stay
            // all zeros.
            regions = new byte[nCombinationRegions][nCombinationColumns];
            for (int i = 0; i < arr.length; i++) {
                // Each decimal value becomes binary, left-padded with zeros to the column count,
                // one digit per cell, so the highest bit is the leftmost column. For example, with
                // 5 columns, "6" gives "110", then "00110", then row [0,0,1,1,0].
                String re = Integer.toBinaryString(Integer.valueOf(arr[i]));
                StringBuffer buf = new StringBuffer();
                for (int j = 0; j < nCombinationColumns - re.length(); j++) {
                    buf.append("0");
                }
                String temp = buf.toString().concat(re);
                byte[] mArray = new byte[nCombinationColumns];
                for (int j = 0; j < temp.length(); j++) {
                    mArray[j] = (byte) (temp.charAt(j) - '0');
                }
                System.arraycopy(mArray, 0, regions[i], 0, nCombinationColumns);
            }
            // Zero rows clears the view instead of setting a grid size.
            if (regions.length > 0) {
                areaView.setGridSize(regions.length, regions[0].length);
                areaView.setAreas(regions);
            } else {
                areaView.clearAreas();
            }
        }
        dismissLoadingDialog();
    }

    private void loadMotionRegions() {
        // When abDetectRegion is set, the grid comes from the first entry of stuRegion. Otherwise
        // it comes from the top-level row, column and byRegion fields. Either way each row is
        // copied only up to the column count.
        if (motionInfo.abDetectRegion) {
            regions = new byte[motionInfo.stuRegion[0].nMotionRow][motionInfo.stuRegion[0].nMotionCol];
            for (int i = 0; i < regions.length; i++) {
                System.arraycopy(motionInfo.stuRegion[0].byRegion[i], 0, regions[i], 0, regions[i].length);
            }
        } else {
            regions = new byte[motionInfo.nMotionRow][motionInfo.nMotionCol];
            for (int i = 0; i < regions.length; i++) {
                System.arraycopy(motionInfo.byRegion[i], 0, regions[i], 0, regions[i].length);
            }
        }
        if (regions.length > 0) {
            areaView.setGridSize(regions.length, regions[0].length);
            areaView.setAreas(regions);
        } else {
            areaView.clearAreas();
        }
    }

    @Override
    public void resetRegions() {
        // Drops the user's unsaved edits by pushing the last loaded grid back into the view. With
        // no grid loaded, the view is cleared.
        if (areaView != null) {
            if (regions != null && regions.length > 0) {
                areaView.resetAreas(regions);
            } else {
                areaView.clearAreas();
            }
        }
    }

    @Override
    public byte[][] getRegions() {
        // Returns the view's current cells, edits included, not the regions field.
        return areaView.getAreas();
    }

    private void initView() {
        titleBar.setLeftListener(presenter);
        titleBar.setTitleText(getResources().getString(R.string.device_settings_motion_detect));
        titleBar.setRightVisibility(false);
        channelContainer.setOnClickListener(presenter);
        if (channel != null) {
            channelText.setText(channel.getName());
            // The channel indicator is dropped when there is nothing to pick: a single channel, or
            // a hub device whose channel comes from the caller.
            if (channels.size() == 1 || CommonHelper.isHub(device)) {
                channelText.setCompoundDrawables(null, null, null, null);
            }
        }
        editButton.setOnClickListener(presenter);
        deleteButton.setOnClickListener(presenter);
        RelativeLayout svWnd_Layout = (RelativeLayout) findViewById(R.id.motion_window_layout);
        // The layout, scroll views, frame, play window and area view all get the same size, so the
        // grid lines up cell for cell over the preview.
        RelativeLayout.LayoutParams vv = new RelativeLayout.LayoutParams(windowWidth, windowHeight);
        vv.addRule(RelativeLayout.CENTER_IN_PARENT);
        // 播放窗口布局
        svWnd_Layout.setLayoutParams(vv);
        vScroll.setLayoutParams(new RelativeLayout.LayoutParams(windowWidth, windowHeight));
        hScroll.setLayoutParams(new FrameLayout.LayoutParams(windowWidth, windowHeight));
        windowParent.setLayoutParams(new FrameLayout.LayoutParams(windowWidth, windowHeight));
        playWindow.setLayoutParams(new FrameLayout.LayoutParams(windowWidth, windowHeight));
        playWindow.onWindowGesture(1, 1, 0);
        areaView.setLayoutParams(new FrameLayout.LayoutParams(windowWidth, windowHeight));
        areaView.bindScrollViews(vScroll, hScroll);
        areaView.setPlayView(playWindow);
        areaView.setMode(0);
        playControl = new LivePreviewManager(this);
        // Playback events from playControl go to the presenter through this handler.
        handler = new WeakHandler(presenter);
        playControl.setHandler((WeakHandler) handler);
        playControl.setPlayWindow(playWindow);
        editButton.setSelected(true);
    }

    @Override
    public void openChannelList(Context context, int channelNum) {
        // The picker opens only when the given channel number is 0 and there is more than one
        // channel to choose from.
        if (channelNum == 0 && channels.size() > 1) {
            // The request code 203 is matched again in onActivityResult.
            CommonHelper.openChannelList(SectionConfigActivity.this, devSn, 203);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The preview restarts each time the page becomes visible, including after returning from
        // the channel picker.
        playSelectedChannel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops window 0, the same window that startPreview uses.
        playWindow.stopWindowStream(0);
    }

    private void playSelectedChannel() {
        if (channel == null) {
            showToastRes(R.string.no_channel);
            return;
        }
        // The preview always plays in window 0.
        playControl.startPreview(0, channel);
    }

    @Override
    public void stopPlayback(int channelNum) {
        // Playback stops only if the window currently holds that channel's camera.
        if (playWindow.hasWindowCamera(channelNum)){
            playControl.stopPlayback(channelNum, false);
        }
    }

    @Override
    public void closePage() {
        finish();
        // Plays the back animation pair in place of the default finish transition.
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    @Override
    public void startPlayback(int levelRes) {
        playControl.enableWindowZoom(levelRes, "");
    }

    @Override
    public String getDevSn() {
        return devSn;
    }

    @Override
    public int getChannelNum() {
        return channelNum;
    }

    @Override
    public CFG_MOTION_INFO getMotionInfo() {
        return motionInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 203 are handled, and only when they are RESULT_OK with
        // data. Other results fall through to super.
        if (requestCode == 203) {
            if (resultCode == RESULT_OK && data != null) {
                int channelId = data.getIntExtra("channelID", 0);
                // channelNum is updated from the result before the lookup. The label, config and
                // preview refresh only when the channel ID resolves to a channel.
                channelNum = data.getIntExtra("channelNum", 0);
                channel = ChannelManager.getInstance().getChannel(channelId);
                if (channel != null) {
                    channelText.setText(channel.getName());
                    presenter.loadConfig(device, channelNum);
                    playSelectedChannel();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
