/*
 * Hosts one media playback fragment chosen from the launching intent's extras. loadFragment tests
 * boolean flags in a fixed order and calls the matching create method, which returns null when its
 * required extra is missing. It then puts the result into the container. mediaFragment keeps that
 * fragment so the back key and selected activity results can be routed to it. onCreate loads only
 * on first creation, while onNewIntent swaps the intent and loads again.
 */
package com.mm.android.playmodule;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.eventbus.event.PopupDismissEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.playback.AlarmMessagePlaybackFragment;
import com.mm.android.playmodule.playback.BasePlaybackFragment;
import com.mm.android.playmodule.playback.FilePlaybackFragment;
import com.mm.android.playmodule.playback.LivePreviewFragment;
import com.mm.android.playmodule.playback.MediaPlayBaseFragment;
import com.mm.android.playmodule.playback.PlaybackFragment;
import com.mm.android.playmodule.playback.PublicCloudFragment;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/playModule/activity/MediaPlayActivity")
public class MediaPlayActivity extends BaseFragmentActivity {
    private final String tag = "MediaPlayActivity";
    /**
     * The fragment placed in the container by the last load or restored by onCreate, or null when
     * no creator produced one; onKeyDown and onActivityResult delegate through it.
     */
    private MediaPlayBaseFragment mediaFragment;

    public MediaPlayActivity() {
    }

    /**
     * Starts from the intent's whole extras bundle, so the fragment gets every intent extra.
     * MESSAGE_INFO is required, ALARM_MESSAGE_LIST is copied only when present, and
     * is_message_switch_support becomes false when absent.
     */
    private MediaPlayBaseFragment createMessageFragment() {
        if (!this.getIntent().hasExtra("MESSAGE_INFO")) {
            return null;
        }
        AlarmMessagePlaybackFragment fragment = new AlarmMessagePlaybackFragment();
        Bundle arguments = this.getIntent().getExtras();
        arguments.putSerializable("MESSAGE_INFO", this.getIntent().getSerializableExtra("MESSAGE_INFO"));
        if (this.getIntent().hasExtra("ALARM_MESSAGE_LIST")) {
            arguments.putSerializable("ALARM_MESSAGE_LIST", this.getIntent().getSerializableExtra("ALARM_MESSAGE_LIST"));
        }

        arguments.putBoolean("is_message_switch_support", this.getIntent().getBooleanExtra("is_message_switch_support", false));
        fragment.setArguments(arguments);
        return fragment;
    }

    private MediaPlayBaseFragment createVideoOnlineFragment() {
        if (!this.getIntent().hasExtra("CHANNEL_UUID") && !this.getIntent().hasExtra("CHANNEL_UUID_ARRAY")) {
            return null;
        } else {
            LivePreviewFragment fragment = new LivePreviewFragment();
            Bundle arguments = new Bundle();
            // Either uuid extra is enough to build the fragment, but when both are present only
            // the array is passed on.
            if (this.getIntent().hasExtra("CHANNEL_UUID_ARRAY")) {
                arguments.putStringArrayList("CHANNEL_UUID_ARRAY", this.getIntent().getStringArrayListExtra("CHANNEL_UUID_ARRAY"));
            } else if (this.getIntent().hasExtra("CHANNEL_UUID")) {
                arguments.putString("CHANNEL_UUID", this.getIntent().getStringExtra("CHANNEL_UUID"));
            }

            // Position and the circulate flag are copied only when present, so an absent extra
            // stays absent in the arguments instead of becoming 0 or false.
            if (this.getIntent().hasExtra("SELECT_DEVICE_POSITION")) {
                arguments.putInt("SELECT_DEVICE_POSITION", this.getIntent().getIntExtra("SELECT_DEVICE_POSITION", 0));
            }

            if (this.getIntent().hasExtra("IS_CIRCULATE_PLAY")) {
                arguments.putBoolean("IS_CIRCULATE_PLAY", this.getIntent().getBooleanExtra("IS_CIRCULATE_PLAY", false));
            }

            fragment.setArguments(arguments);
            return fragment;
        }
    }

    private MediaPlayBaseFragment createLocalFileFragment() {
        if (!this.getIntent().hasExtra("file_path")) {
            return null;
        } else {
            FilePlaybackFragment fragment = new FilePlaybackFragment();
            Bundle arguments = new Bundle();
            arguments.putString("file_path", this.getIntent().getStringExtra("file_path"));
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    private MediaPlayBaseFragment createPlayBackFragment() {
        if (!this.getIntent().hasExtra("MediaPlayBackRecordItem")) {
            return null;
        } else {
            RecordInfo recordInfo = (RecordInfo)this.getIntent().getSerializableExtra("MediaPlayBackRecordItem");
            BasePlaybackFragment fragment;
            // A PublicCloud record gets PublicCloudFragment and any other type gets
            // PlaybackFragment. Both receive the record and CHANNEL_UUID, which is null in the
            // arguments when the intent lacks it.
            if (recordInfo.getType() == RecordInfo.RecordType.PublicCloud) {
                fragment = new PublicCloudFragment();
            } else {
                fragment = new PlaybackFragment();
            }

            Bundle arguments = new Bundle();
            arguments.putSerializable("MediaPlayBackRecordItem", recordInfo);
            arguments.putString("CHANNEL_UUID", this.getIntent().getStringExtra("CHANNEL_UUID"));
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    private void loadFragment() {
        if (this.getIntent() == null) {
            return;
        }
        // The first true flag wins, in the order online, record playback, local file, message. For
        // example, an intent with both IS_VIDEO_ONLINE and IS_MESSAGE_PLAY_BACK true yields a
        // LivePreviewFragment.
        if (this.getIntent().getBooleanExtra("IS_VIDEO_ONLINE", false)) {
            this.mediaFragment = this.createVideoOnlineFragment();
        } else if (this.getIntent().getBooleanExtra("IS_RECORD_PLAY_BACK", false)) {
            this.mediaFragment = this.createPlayBackFragment();
        } else if (this.getIntent().getBooleanExtra("IS_LOCAL_FILE_PLAY_BACK", false)) {
            this.mediaFragment = this.createLocalFileFragment();
        } else {
            if (this.getIntent().getBooleanExtra("IS_MESSAGE_PLAY_BACK", false)) {
                this.mediaFragment = this.createMessageFragment();
            }

        }

        // When the chosen creator returns null because its required extra is missing, nothing is
        // committed and the container keeps its current content.
        if (this.mediaFragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.comment, mediaFragment).commit();

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these request codes are forwarded, and only when the hosted fragment is a
        // LivePreviewFragment; other codes and fragments get just the superclass handling.
        if ((requestCode == 516 || requestCode == 513 || requestCode == 515 || requestCode == 514 || requestCode == 520) && this.mediaFragment != null && this.mediaFragment instanceof LivePreviewFragment) {
            this.mediaFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_module_activity_media_play);
        // On recreation the fragment manager restores the fragment itself, and loading again would
        // add a second one. mediaFragment is then looked up from the container.
        if (savedInstanceState == null) {
            this.loadFragment();
        } else if (getSupportFragmentManager().findFragmentById(R.id.comment) instanceof MediaPlayBaseFragment) {
            this.mediaFragment = (MediaPlayBaseFragment) getSupportFragmentManager().findFragmentById(R.id.comment);
        }

    }

    protected void onDestroy() {
        super.onDestroy();
        // initPlayerSdk runs only when the fragment list is non-null and empty at destruction.
        if (this.getFragments() != null && this.getFragments().size() == 0) {
            LCVideoView.initPlayerSdk();
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For key code 4 the fragment may consume the event first. Otherwise the activity
        // finishes, and the event is reported as handled either way.
        if (keyCode == 4) {
            if (this.mediaFragment != null && this.mediaFragment.shouldInterceptBack()) {
                return true;
            }

            this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    protected void onNewIntent(Intent intent) {
        // The superclass clears the fragment manager's state-saved flag, so it runs before
        // loadFragment commits; an intent that arrives while stopped would otherwise throw.
        super.onNewIntent(intent);
        LogUtils.log("MediaPlayActivity", "MediaPlayActivity onNewIntent");
        // Open popups are told to dismiss before the new intent replaces the old one and a fresh
        // fragment is loaded.
        EventBus.getDefault().post(new PopupDismissEvent());
        // Must come before loadFragment, which reads every flag and extra through getIntent.
        this.setIntent(intent);
        this.loadFragment();
    }

    protected void onPause() {
        super.onPause();
        // Paired with onPageResume below; both report with the inherited context field.
        UnifiedApiProviders.getStatisticsProvider().onPagePause(this.context);
    }

    protected void onResume() {
        super.onResume();
        UnifiedApiProviders.getStatisticsProvider().onPageResume(this.context);
    }


}
