/*
 * Drives live-stream sharing for one channel. A live-button click starts a "get" share task, and
 * its result in onShareGot either opens a popup to choose a share time or moves on to fetch a
 * link. addOrUpdateShare and deleteShare start "add", "update" or "del" tasks, whose results come
 * back through onShareAdded, onShareOperation and onShareResult. Links are cached per device
 * serial and channel number through AbilityHelper, and a cached link is shown without starting a
 * new link task. Several fields are static, so every instance shares their values and they outlive
 * any one instance.
 */
package com.mm.android.easy4ip.devices.play.presenter;

import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.play.contract.PlayerView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.task2.ShareLinkTask;
import com.mm.android.logic.task2.ShareStreamTask;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.utility.AbilityHelper;

import java.util.Calendar;

public class LiveButtonHandler extends BaseWindowController implements ShareStreamTask.ShareStreamListener,
        ShareLinkTask.ShareLinkCallback {
    /**
     * Start of the current share in seconds, set by onShareAdded or onShareGot; addOrUpdateShare
     * compares it with the current time in seconds.
     */
    private static long shareStartTime;
    /**
     * Duration last reported by onShareGot: above 0 makes addOrUpdateShare update, exactly 0 makes
     * it add, and below 0 makes it start nothing.
     */
    private static int shareValidSecs;
    /**
     * URL from onShareGot that link tasks use when no cached link exists.
     */
    private static String pendingShareUrl;
    private static String savedShareUrl;
    /**
     * Static, so the one-argument constructor keeps whatever channel an earlier two-argument call
     * set.
     */
    private static Channel channel;
    private PlayerView playerView;
    private long expireTime;
    private int validDurationSec;
    private boolean urlPending = false;

    public LiveButtonHandler(PlayerView view) {
        playerView = view;
    }

    public LiveButtonHandler(PlayerView view, Channel ch) {
        playerView = view;
        channel = ch;
    }

    @Override
    public void onShareAdded(int id, long timestamp, String url) {
        int progressText;
        // Only code 20000 continues the flow; any other code shows the save-failed text with that
        // code and closes the dialog.
        if (id == 20000) {
            // An empty or null URL only closes the dialog; the equals call runs first and is safe
            // to make on null.
            if ("".equals(url) || url == null) {
                playerView.dismiss();
                return;
            }

            TaskLauncher.getInstance().startShareLinkTask(this, url);
            // Stored so onShareResult and onShareOperation can add the chosen duration to it for
            // the expiry time.
            shareStartTime = timestamp;
            return;
        } else {
            progressText = R.string.common_msg_save_cfg_failed;
        }
        playerView.setProgress(progressText, id);
        playerView.dismiss();
    }

    public void deleteShare() {
        playerView.setChannelState(R.string.common_msg_connecting, false);
        // "del" goes with duration 0; the result arrives in onShareOperation, which clears the
        // cached link on code 20000.
        TaskLauncher.getInstance().startShareStreamTask(this, "del", channel, 0);
    }

    @Override
    public void onClick(View currentView) {
        super.onClick(currentView);
        switch (currentView.getId()) {
            case R.id.play_live_btn:
            case R.id.play_live_land_btn:
                playerView.setChannelState(R.string.common_msg_connecting, false);
                // The "get" result arrives in onShareGot.
                TaskLauncher.getInstance().startShareStreamTask(this, "get", channel, 0);
                break;
        }
    }

    public boolean addOrUpdateShare(int hours) {
        boolean result = true;
        // Hours become seconds, e.g. 2 hours gives 7200.
        validDurationSec = hours * 60 * 60;
        if (shareValidSecs > 0) {
            long now = Calendar.getInstance().getTimeInMillis() / 1000;
            // An existing share is updated only while the elapsed time fits the new duration:
            // started at 1000 and now 9000 gives 8000, over 7200 for 2 hours, so this returns
            // false and no task runs.
            if (now - shareStartTime > validDurationSec) {
                //分享链接已过期
                playerView.dismiss();
                playerView.setMode(R.string.preview_share_modify_time_rule);
                return false;
            }

            TaskLauncher.getInstance().startShareStreamTask(this, "update", channel, validDurationSec);
        } else if (shareValidSecs == 0) {
            TaskLauncher.getInstance().startShareStreamTask(this, "add", channel, validDurationSec);
        } else {
            // A negative duration from onShareGot starts no task and reports false.
            result = false;
        }
        return result;
    }

    @Override
    public void onShareGot(int id, long time, int duration, String url) {
        playerView.dismiss();
        // Codes 20000, 50052 and 50053 all take the same path below; any other code shows the
        // get-failed text.
        if (id != 20000 && id != 50052 && id != 50053) {
            playerView.setProgress(R.string.common_msg_get_cfg_failed, id);
        } else {
            shareValidSecs = duration;
            pendingShareUrl = url;
            // A non-positive duration skips the URL lookup and opens the share time popup. A later
            // addOrUpdateShare then treats 0 as "add".
            if (duration <= 0) {
                playerView.showSetShareTimePopup();
                return;
            }
            shareStartTime = time;
            // Expiry is start plus duration, e.g. 1000 + 3600 gives 4600.
            expireTime = time + duration;
            validDurationSec = duration;
            String oldUrl = AbilityHelper.getFinalUrl(channel.getDeviceSN(), channel.getNum());
            // With no cached link for this device and channel, a link task starts for the reported
            // URL; with one, the reset-time popup shows it with the expiry.
            if ("".equals(oldUrl)) {
                playerView.setChannelState(R.string.common_msg_connecting, false);
                TaskLauncher.getInstance().startShareLinkTask(this, pendingShareUrl);
            } else {
                playerView.showResetShareTimePopup(expireTime, oldUrl);
            }
        }
    }

    @Override
    public void onShareResult(int code, String url) {
        playerView.dismiss();
        int progressText;
        if (code == 20000) {
            if ("".equals(url) || url == null) {
                // An empty or null link on code 20000 returns after closing the dialog and shows
                // nothing.
                return;
            } else {
                // validDurationSec comes from the last addOrUpdateShare or onShareGot on this
                // instance, and is 0 if neither was called.
                expireTime = shareStartTime + validDurationSec;
                savedShareUrl = url;
                // Caching the link lets later onShareGot, onShareOperation and loadShareUrl calls
                // show it without starting a link task.
                AbilityHelper.setFinalUrl(channel.getDeviceSN(), channel.getNum(), savedShareUrl);
                playerView.showCopyShareLinkPopup(expireTime, savedShareUrl);
            }
            return;
        } else {
            progressText = R.string.common_msg_save_cfg_failed;
        }
        playerView.setProgress(progressText, code);
    }

    @Override
    public void onShareOperation(int callId, String method) {
        playerView.dismiss();
        int progressText;
        if (callId == 20000) {
            // On code 20000, any method other than "del" and "update" only closes the dialog.
            if ("del".equals(method)) {
                playerView.setMode(R.string.preview_share_close_success);
                AbilityHelper.removeFinalUrl(channel.getDeviceSN(), channel.getNum());
            } else if ("update".equals(method)) {
                // Expiry uses the new duration from addOrUpdateShare, e.g. start 1000 plus 7200
                // gives 8200.
                expireTime = shareStartTime + validDurationSec;
                String oldUrl = AbilityHelper.getFinalUrl(channel.getDeviceSN(), channel.getNum());
                if ("".equals(oldUrl)) {
                    playerView.setChannelState(R.string.common_msg_connecting, false);
                    TaskLauncher.getInstance().startShareLinkTask(this, pendingShareUrl);
                } else {
                    playerView.showCopyShareLinkPopup(expireTime, oldUrl);
                }
            }
            return;
        } else if ("del".equals(method)) {
            progressText = R.string.preview_share_close_failed;
        } else if ("update".equals(method)) {
            progressText = R.string.common_msg_save_cfg_failed;
        } else {
            // Failures for any other method, such as "add", show no message.
            return;
        }
        playerView.setProgress(progressText, callId);
    }

    public void loadShareUrl() {
        String oldUrl = AbilityHelper.getFinalUrl(channel.getDeviceSN(), channel.getNum());
        if ("".equals(oldUrl)) {
            // Records that a link task was started because no cached link existed.
            urlPending = true;
            playerView.setChannelState(R.string.common_msg_connecting, false);
            TaskLauncher.getInstance().startShareLinkTask(this, pendingShareUrl);
            return;
        } else {
            urlPending = false;
        }
        // A cached link goes straight to showError, and no task is started.
        playerView.showError(oldUrl);
    }
}
