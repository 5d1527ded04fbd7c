/*
 * Shows the detail of one alarm message, switching between a picture child and a video child
 * fragment and opening live playback of the alarm channel. initViews, run from onViewCreated,
 * builds an AlarmDetailPresenter from the message argument and registers it as click listener on
 * the tab, back and preview controls. It then opens the message, or reports an error when there is
 * no network. The presenter answers through the GeneralAlarmDetailView callbacks; the destroyed
 * flag makes the fragment-changing ones return once onDestroy has run. Pausing pops the back stack
 * and stopping releases the presenter.
 */
package com.mm.android.easy4ip.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.helper.NetworkUtils;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.play.cloud.PlaybackDialogFragment;
import com.mm.android.easy4ip.message.alarm.AlarmDetailPresenter;
import com.mm.android.easy4ip.message.view.GeneralAlarmDetailView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.GeneralAlarmMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the detail of one alarm message and switches between two child fragments.
 */
public class PlaybackMessageFragment extends BaseFragment implements GeneralAlarmDetailView {

    @ViewInject(R.id.message_playback_video)
    private ImageView videoButton;

    @ViewInject(R.id.message_playback_pb)
    private ProgressBar progressBar;

    @ViewInject(R.id.message_playback_image)
    private ImageView imageTab;

    @ViewInject(R.id.message_playback_error_img)
    private ImageView errorImage;

    @ViewInject(R.id.message_playback_back)
    private TextView backText;

    @ViewInject(R.id.message_playback_goto_preview)
    private ImageView gotoPreviewButton;

    /**
     * Null until initViews finds a message; onStop checks for that before releasing it.
     */
    private AlarmDetailPresenter presenter;

    private Fragment videoFragment;

    private Fragment imageFragment;

    /**
     * Set in onDestroy and checked by showImages, showVideo and showPasswordDialog, the callbacks
     * that use the child fragment manager.
     */
    private boolean destroyed;

    private void initViews() {
        Bundle bundle = getArguments();
        GeneralAlarmMessage alarmMessage = (GeneralAlarmMessage) bundle.getSerializable("messageAlarm");
        if (alarmMessage == null) {
            closePage();
            return;
        }

        this.presenter = new AlarmDetailPresenter(alarmMessage, this);
        this.videoButton.setOnClickListener(this.presenter);
        this.imageTab.setOnClickListener(this.presenter);
        this.backText.setOnClickListener(this.presenter);
        this.gotoPreviewButton.setOnClickListener(this.presenter);

        // Without a network the presenter is never asked to open the message; -1 is passed as the
        // result code for the toast.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showErrorCode(-1);
        } else {
            presenter.openMessage();
        }
    }

    public static PlaybackMessageFragment newInstance(GeneralAlarmMessage message) {
        PlaybackMessageFragment fragment = new PlaybackMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("messageAlarm", message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_playback_layout, container, false);
    }

    @Override
    public void showImages(GeneralAlarmMessage message, String cloudPwd) {
        if (destroyed) return;

        // Clears the loading and error states before the child fragment is shown.
        progressBar.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        imageTab.setSelected(true);
        videoButton.setSelected(false);
        // The child fragment is created once and reused on later calls. showVideo
        // mirrors this for the other child, and each method hides the other child if it exists.
        if (imageFragment == null) {
            // The password given on first creation is the one the image child keeps, because later
            // calls only show the existing child.
            imageFragment = ImageMessageFragment.newInstance(message, cloudPwd);
            fragmentTransaction.add(R.id.message_playback_content, imageFragment);
        }
        fragmentTransaction.show(imageFragment);
        if (videoFragment != null) {
            fragmentTransaction.hide(videoFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void showPasswordDialog(String devSn, String cloudVideoVerifier) {
        if (destroyed) return;

        // The dialog is handed this page's presenter, so both work through the same presenter.
        PlaybackDialogFragment fragment = new PlaybackDialogFragment();
        fragment.setPresenter(presenter);
        Bundle bundle = new Bundle();
        bundle.putString("devSN", devSn);
        bundle.putString("cloudVideoVerifier", cloudVideoVerifier);
        fragment.setArguments(bundle);
        fragment.show(getChildFragmentManager(), "");
    }

    @Override
    public void closePage() {
        // Pops the top entry of the parent fragment manager's back stack.
        getFragmentManager().popBackStack();
    }

    @Override
    public void showErrorCode(int resultCode) {
        progressBar.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        // The toast always uses the get-config-failed text with the result code passed alongside,
        // such as -1 from initViews when offline.
        showToast(getResources().getString(R.string.common_msg_get_cfg_failed), resultCode);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
    }

    @Override
    public void openPreview(GeneralAlarmMessage message) {
        if (message == null) {
            return;
        }
        Device device = DeviceManager.getInstance().getDeviceBySN(message.getAlarmDeviceId());
        // A message whose device is no longer known only shows a toast.
        if (device == null) {
            showToastAsync(getResources().getString(R.string.message_alarm_linkage_has_deleted));
            return;
        }
        int channelCount = ChannelManager.getInstance().getChannelCount(device.getSN());
        // With no channels there is nothing to open, so the method returns without any message.
        if (channelCount == 0) {
            return;
        }
        List<Channel> channelList = new ArrayList<>();
        Channel channel = new Channel();
        channel.setDeviceSN(message.getAlarmDeviceId());
        // Fall back to the last channel when the alarm channel is out of range
        if (message.getAlarmChannelId() < channelCount) {
            channel.setNum(message.getAlarmChannelId());
        } else {
            channel.setNum(channelCount - 1);
        }
        channelList.add(channel);

        // Only one channel, the alarm's, is passed to playback.
        CommonHelper.openPlayback(getActivity(), device, channelList);
    }

    @Override
    public void showVideo(GeneralAlarmMessage message, String cloudPwd) {
        if (destroyed) return;

        progressBar.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        videoButton.setSelected(true);
        imageTab.setSelected(false);
        if (videoFragment == null) {
            videoFragment = AlarmVideoFragment.newInstance(message, cloudPwd);
            fragmentTransaction.add(R.id.message_playback_content, videoFragment);
        }
        fragmentTransaction.show(videoFragment);
        if (imageFragment != null) {
            fragmentTransaction.hide(imageFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any later presenter callback that would change child fragments now returns early.
        destroyed = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Each pause pops the top back stack entry.
        closePage();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The presenter is null when the message argument was missing.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
    }

}
