/*
 * Static helpers used across the app's screens. They build intents for device, playback, settings,
 * web and add-device screens; they check Device and Channel records by type, platform, ability and
 * model; and they capture, crop and compress the account photo. The class keeps no state of its
 * own. Shared state lives in singletons such as DeviceManager, ChannelManager, UnifiedApiProviders
 * and EventBus. For the photo, takePhotoChecked or pickImage starts the capture, cropImage writes
 * a cropped copy to a temp file, and readBitmapBytes can turn an image URI into compressed JPEG
 * bytes. deleteDeviceAsync calls deleteDeviceCache, which removes the same cover files that
 * loadDeviceCover reads.
 */
package com.mm.android.easy4ip.share.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.customview.CommonWebViewActivity;
import com.mm.android.common.helper.RxSchedulers;
import com.mm.android.easy4ip.MainActivity;
import com.mm.android.easy4ip.devices.adddevices.AddDevActivity;
import com.mm.android.easy4ip.devices.hubdevice.view.HubDetailPageActivity;
import com.mm.android.easy4ip.devices.hubdevice.view.HubPairGuideActivity;
import com.mm.android.easy4ip.devices.play.PlayActivity;
import com.mm.android.easy4ip.devices.setting.view.BellSettingActivity;
import com.mm.android.easy4ip.devices.setting.view.ChannelListActivity;
import com.mm.android.easy4ip.devices.setting.view.CloudUpgradeActivity;
import com.mm.android.easy4ip.devices.setting.view.CoverSettingActivity;
import com.mm.android.easy4ip.devices.setting.view.DeviceInfoActivity;
import com.mm.android.easy4ip.devices.setting.view.ModifyDevChannelNameActivity;
import com.mm.android.easy4ip.devices.setting.view.OfflineWifiConfigActivity;
import com.mm.android.easy4ip.devices.setting.view.SectionConfigActivity;
import com.mm.android.easy4ip.devices.setting.view.SettingActivity;
import com.mm.android.easy4ip.devices.setting.view.SummerTimeActivity;
import com.mm.android.easy4ip.message.util.AlarmMessageUtils;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.views.MLImageView;
import com.mm.android.logic.task2.CloudPasswordCache;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.LocaleAuth;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.logic.utility.ErrorMessageMapper;
import java.util.Locale;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.logic.utility.StringUtils;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.common.DefaultPermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.takephoto.uitl.TConstant;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.playmodule.utils.DeviceCheckUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.config.AppConfig;
import com.mm.easy4ip.dhcommonlib.p2plogin.DeviceLoginParams;
import com.mm.easy4ip.dhcommonlib.p2plogin.ExtP2PInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;

public class CommonHelper {
    /**
     * Despite its name, resultCode is passed as the request code, so the caller's onActivityResult
     * sees this value when DeviceInfoActivity returns.
     */
    public static void openDeviceInfoForResult(Activity activity, String sn, int chnnelNum, int resultCode) {
        Intent intent = new Intent(activity, DeviceInfoActivity.class);
        intent.putExtra("devSN", sn);
        intent.putExtra("channelNum", chnnelNum);
        activity.startActivityForResult(intent, resultCode);
    }

    public static void syncUserProfile() {
        // Reads the locally held name and gender, sends them to the SaaS provider with fixed
        // placeholder arguments, then saves the account and nickname back through the app
        // provider.
        String userName = UnifiedApiProviders.getAppProvider().getUserName();
        String gender = UnifiedApiProviders.getAppProvider().getGender();
        // The empty strings and the trailing 1 are fixed arguments; only userName and gender vary
        // between calls.
        UnifiedApiProviders.getSaasProvider().updateUserProfile(userName, "phone", "", "", "", gender, 1);
        UnifiedApiProviders.getAppProvider().saveUserInfo(UnifiedApiProviders.getAppProvider().getUserAccount(), UnifiedApiProviders.getAppProvider().getUserNickname());
    }

    public static void openSettings(Context context, String devSN, int channelNum) {
        Intent intent = new Intent(context, SettingActivity.class);
        // The new-task flag is needed when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("devSN", devSN);
        intent.putExtra("channelNum", channelNum);
        context.startActivity(intent);
    }

    /**
     * Colours every tab label: the selected index gets the orange text colour and all others get
     * the unselected colour. Call it again after each tab change, because nothing here listens for
     * changes.
     */
    public static void updateTabColors(TabHost tabHost, Context ctx) {
        int m = tabHost.getTabWidget().getChildCount();
        for (int i = 0; i < m; i++) {
            // Each tab child must contain a view with id tab_txt that is a TextView, or the cast
            // below throws.
            View note = tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_txt);
            ((TextView) note).setTextColor(tabHost.getCurrentTab() == i ? ctx.getResources().getColor(R.color.color_text_orange) : ctx.getResources().getColor(R.color.main_tab_text_unselect));
        }
    }

    public static void openHubPairGuide(Context context, boolean isAddDev) {
        // The new-task flag lets this be called with an application context as well as an
        // Activity.
        Intent intent = new Intent(context, HubPairGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAddDev", isAddDev);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Moves the device from one push topic to another and keeps it on the topic shared by all
     * devices. Each topic name is the configured prefix, an underscore and an ID, encoded by
     * StringUtils. A null or empty ID becomes "OTHER".
     */
    public static void subscribePushTopics(String groupId, String specifiedId) {
        String groupIdParam = groupId == null ? "" : groupId;
        String specifiedIdParam = specifiedId == null ? "" : specifiedId;
        // Example: groupId null becomes "", then "OTHER", so the topic left is prefix + "_OTHER".
        if (groupIdParam.length() == 0) {
            groupIdParam = "OTHER";
        }
        String groupTopic = StringUtils.encode(AppConfig.getInstance().getTopic() + "_" + groupIdParam);
        // The old group topic is only unsubscribed; this method never subscribes to it.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(groupTopic);
        if (specifiedIdParam.length() == 0) {
            specifiedIdParam = "OTHER";
        }
        String specifiedTopic = StringUtils.encode(AppConfig.getInstance().getTopic() + "_" + specifiedIdParam);
        FirebaseMessaging.getInstance().subscribeToTopic(specifiedTopic);
        // The "_ALL" topic is subscribed on every call, whatever IDs are passed.
        FirebaseMessaging.getInstance().subscribeToTopic(StringUtils.encode(AppConfig.getInstance().getTopic() + "_ALL"));
    }

    public static void openSectionConfig(Activity activity, String devSN, int channelNum) {
        Intent intent = new Intent(activity, SectionConfigActivity.class);
        intent.putExtra("devSN", devSN);
        intent.putExtra("channelNum", channelNum);
        // Request code 203 is fixed here and in openSectionConfigDefault, so one result handler
        // serves both entry points.
        activity.startActivityForResult(intent, 203);
    }

    private static Uri takePhotoAfterAndroidN(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri contentUri = null;
        // Checking for a camera app first means no URI is created or granted when nothing could
        // use it.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            File file = getAccountPhotoTempFile();
            // The content URI comes from the app's FileProvider and points at
            // account_photo_temp_1.jpg, the same file oldTakePhoto targets through a file URI.
            contentUri = FileProvider.getUriForFile(activity, TConstant.getFileProviderName(activity), file);
            Log.i("32752", "takePhotoAfterAndroidN contentUri = " + contentUri.toString());
            // Every app that could take the capture intent gets write permission, because the user
            // may choose any of them.
            List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : list) {
                activity.grantUriPermission(resolveInfo.activityInfo.packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            // Request code 143 is shared with oldTakePhoto, so the result handler doesn't need to
            // know which capture path ran.
            activity.startActivityForResult(intent, 143);
            return contentUri;
        } else {
            return null;
        }
    }

    public static void openMainActivity(Context context) {
        Intent intent = new Intent();
        // The new-task flag lets a non-Activity context start the main screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Capture path for API levels below 24: the file URI is passed directly. Unlike
     * takePhotoAfterAndroidN, it does not check that a camera app exists before starting.
     */
    private static Uri oldTakePhoto(Activity activity) {
        Intent openCameraIntent = new Intent();
        openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = getAccountPhotoTempFileUri();
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(openCameraIntent, 143);
        return uri;
    }

    public static void openModifyChannelName(Activity activity, String devSN, String channelName, int channelID, int modifyNameType) {
        Intent intent = new Intent(activity, ModifyDevChannelNameActivity.class);
        intent.putExtra("devSN", devSN);
        intent.putExtra("channelName", channelName);
        intent.putExtra("channelNum", channelID);
        intent.putExtra("modifynametype", modifyNameType);
        // modifyNameType is both an extra and the request code, so the result can be matched to a
        // device-name or channel-name edit. openModifyDeviceName uses the same scheme.
        activity.startActivityForResult(intent, modifyNameType);
    }

    /**
     * Removes everything kept locally for a device on an IO thread, so the caller's thread is not
     * blocked by database and file work.
     */
    public static void deleteDeviceAsync(final Device device) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Order: saved AP info, stored alarm messages, cover and snapshot files, then the
                // device-check entry. The deletion event is posted last, so listeners only hear of
                // it after all the local data is gone.
                ApInfoManager.getInstance().deleteApInfoList(device.getSN());
                AlarmMessageUtils.deleteDeviceMessages(device);
                CommonHelper.deleteDeviceCache(device);
                DeviceCheckUtils.remove(device.getSN());
                // Posted from the IO thread; how it is delivered depends on each subscriber's
                // thread mode.
                EventBus.getDefault().post(new MessageEvent("event_message_device_deleted"));
            }
        });
    }

    public static void openModifyDeviceName(Activity activity, String devSN, String devName, int modifyNameType) {
        Intent intent = new Intent(activity, ModifyDevChannelNameActivity.class);
        // Same screen as openModifyChannelName, but it passes devName instead of channelName and
        // sends no channel number.
        intent.putExtra("devName", devName);
        intent.putExtra("devSN", devSN);
        intent.putExtra("modifynametype", modifyNameType);
        activity.startActivityForResult(intent, modifyNameType);
    }

    /**
     * A per-device cover is SN.jpg. With no cover mode, a single-channel device uses its channel 0
     * snapshot from the snapshot folder (where the players save it), for example "ABC_0.jpg", and
     * multi-channel devices only show the default.
     */
    public static void loadDeviceCover(Device device, MLImageView imageView) {
        if (device != null && imageView != null) {
            // Start from the per-device cover folder; only the single-channel, no-cover-mode case
            // switches to the snapshot folder.
            String locatePath = PathUtils.getImagePath();
            String mIconName;
            if (device.getDevCoverMode() == AppConstant.modeNone) {
                // A multi-channel device with no cover mode never reads any file; it shows the
                // default and returns at once.
                if (device.getChannelCount() == 1) {
                    locatePath = PathUtils.getSnapshotDir();
                    // Example: SN "ABC" gives snapshot file "ABC_0.jpg"; with a cover mode set it
                    // would read "ABC.jpg" from the image path instead.
                    mIconName = device.getSN() + "_" + 0 + ".jpg";
                } else {
                    imageView.setImageResource(R.drawable.default_bg);
                    return;
                }
            } else {
                mIconName = device.getSN() + ".jpg";
            }

            File coverFile = new File(locatePath, mIconName);
            String mbitmapUrl_file = "";
            if (coverFile.exists()) {
                mbitmapUrl_file = ImageDownloader.Scheme.FILE.wrap(coverFile.getPath());
            }

            // The default is set first, so the view never keeps a stale image from a recycled item
            // while the file is decoded.
            imageView.setImageResource(R.drawable.default_bg);
            if (!TextUtils.isEmpty(mbitmapUrl_file)) {
                // The bitmap is decoded on the calling thread, usually the UI thread.
                imageView.setImageBitmap(BitmapUtils.decodeFile(coverFile.getPath()));
            }
        }

    }

    /**
     * No new-task flag is added, so the caller should pass an Activity context.
     */
    public static void openOfflineWifiConfig(Context context, String mDevSN) {
        Intent intent = new Intent(context, OfflineWifiConfigActivity.class);
        intent.putExtra("devSN", mDevSN);
        context.startActivity(intent);
    }

    /**
     * Turns a URI into a local path. A null or "file" scheme gives the URI's path, and a "content"
     * scheme is looked up through the _data column. Any other scheme, a missing row or a missing
     * column gives null.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        String scheme = uri.getScheme();
        String imgPath = null;
        if (scheme == null || "file".equals(scheme)) {
            imgPath = uri.getPath();
        } else if ("content".equals(scheme)) {
            ContentResolver resolver = context.getContentResolver();
            // Only the _data column is asked for; the nulls mean no selection, no selection
            // arguments and no sort order.
            Cursor cursor = resolver.query(uri, new String[]{"_data"}, (String)null, (String[])null, (String)null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex("_data");
                    // getColumnIndex returns -1 when the provider has no _data column; the path
                    // then stays null.
                    if (idx > -1) {
                        imgPath = cursor.getString(idx);
                    }
                }

                // The cursor is closed whether or not a row was found, but a query that throws
                // skips this close.
                cursor.close();
            }
        }

        return imgPath;
    }

    /**
     * Starts clazz with the bundle's entries copied into the intent as top-level extras.
     */
    public static void startActivityWithBundle(Context context, Class clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same as startActivityWithBundle, but the result comes back to activity under requestCode.
     */
    public static void startActivityForResultWithBundle(Activity activity, Class clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openPlayActivity(Context context, Device device, Channel channel) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // PlayActivity reads the device and its channel list from the "previewData" bundle.
        Bundle b = new Bundle();
        b.putSerializable("device", device);
        // The single channel goes into a mutable ArrayList so PlayActivity gets a serializable
        // list, the same shape openMediaPlay passes for doorbells.
        b.putSerializable("channels", new ArrayList<>(Collections.singletonList(channel)));
        intent.putExtra("previewData", b);
        context.startActivity(intent);
    }

    public static void openPlayback(Context context, Device device, List<Channel> channels) {
        // -1 means no starting position, so openMediaPlay adds no select-position or
        // circulate-play extras.
        openMediaPlay(context, device, channels, -1);
    }

    public static void openPlaybackAt(Context context, Device device, List<Channel> channels, int selectPos) {
        openMediaPlay(context, device, channels, selectPos);
    }

    /**
     * Chooses the player by device type. Doorbells open PlayActivity with the device and channel
     * list. Every other type goes through the router to MediaPlayActivity with channel UUID
     * strings in the form SN$share$channelNum.
     */
    private static void openMediaPlay(Context context, Device device, List<Channel> channels, int selectPos) {
        Bundle b;
        if (device.getDeviceType() == com.mm.easy4ip.dhcommonlib.AppConstant.DEVICE_TYPE_DOORBELL) {
            Intent intent = new Intent(context, PlayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            b = new Bundle();
            b.putSerializable("device", device);
            // The cast needs the caller's list to be serializable; an ArrayList is.
            b.putSerializable("channels", (Serializable)channels);
            intent.putExtra("previewData", b);
            context.startActivity(intent);
        } else {
            b = new Bundle();
            // shared devices are addressed with 1, own devices with 4
            int isShare = 4;
            // Example: a shared device "ABC" with channel 2 gives "ABC$1$2"; the same channel on
            // an own device gives "ABC$4$2".
            if (device.getIsShared() == 1) {
                isShare = 1;
            }

            String uuid;
            // One channel goes under CHANNEL_UUID. Any other count, including zero, goes under
            // CHANNEL_UUID_ARRAY, which is empty when the list is empty.
            if (channels.size() == 1) {
                uuid = device.getSN() + "$" + isShare + "$" + ((Channel)channels.get(0)).getNum();
                b.putString("CHANNEL_UUID", uuid);
            } else {
                ArrayList<String> params = new ArrayList<>();
                for (Channel channel : channels) {
                    uuid = device.getSN() + "$" + isShare + "$" + channel.getNum();
                    params.add(uuid);
                }

                b.putStringArrayList("CHANNEL_UUID_ARRAY", params);
            }

            // The starting position and looped playback are only added for PIR cameras; other
            // types ignore selectPos.
            if (selectPos != -1 && device.getDeviceType() == com.mm.easy4ip.dhcommonlib.AppConstant.DEVICE_TYPE_PIR_CAMERA) {
                b.putInt("SELECT_DEVICE_POSITION", selectPos);
                b.putBoolean("IS_CIRCULATE_PLAY", true);
            }

            b.putBoolean("IS_VIDEO_ONLINE", true);
            // Unlike the doorbell branch, the router navigation passes no context.
            ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(b).navigation();
        }

    }

    public static void openInviteUser(Activity activity) {
        // Every failure, from reading the user ID to starting the web screen, is caught and only
        // printed, so nothing is shown when it fails.
        try {
            // The user ID is read through getUserInfo(3) and added unencoded to the query string.
            String tempUserId = UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3);
            String url = "https://invite.example:8081/UserInvitation/InviteUser?UserID=" + tempUserId;
            Intent intent = new Intent();
            intent.putExtra("WEBTITLE", activity.getResources().getString(R.string.device_setting_invite_user));
            intent.putExtra("URL", url);
            // HELP true is read by CommonWebViewActivity.
            intent.putExtra("HELP", true);
            intent.setClass(activity, CommonWebViewActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void openSectionConfigDefault(Activity activity, String devSN) {
        Intent intent = new Intent(activity, SectionConfigActivity.class);
        intent.putExtra("devSN", devSN);
        // This sends no channelNum extra, so SectionConfigActivity falls back to its own default
        // channel.
        activity.startActivityForResult(intent, 203);
    }

    public static void openCoverSetting(Activity activity, String devSN, int requestCode) {
        Intent intent = new Intent(activity, CoverSettingActivity.class);
        intent.putExtra("devSN", devSN);
        // The request code comes from the caller, so the same screen can report back to different
        // handlers.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openDeviceInfoWithRequest(Activity activity, String devSN, int requestCode) {
        Intent intent = new Intent(activity, DeviceInfoActivity.class);
        intent.putExtra("devSN", devSN);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The start and end times are passed unchanged under from_time and to_time, and the edited
     * values come back under requestCode.
     */
    public static void openSummerTime(Activity activity, String summerTimeStartTime, String summerTimeEndTime, int requestCode) {
        Intent intent = new Intent(activity, SummerTimeActivity.class);
        intent.putExtra("from_time", summerTimeStartTime);
        intent.putExtra("to_time", summerTimeEndTime);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Exact, case-sensitive match on the device's own abilities; channel abilities are not
     * consulted, unlike hasChannelAbility.
     */
    public static boolean hasLocalRecord(Device device) {
        if (device != null) {
            List<String> ability = device.getAbility();
            if (ability != null && ability.contains("LocalRecord")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same rule as hasLocalRecord, for the "AGW" ability.
     */
    public static boolean hasAgw(Device device) {
        if (device != null) {
            List<String> ability = device.getAbility();
            if (ability != null && ability.contains("AGW")) {
                return true;
            }
        }

        return false;
    }

    public static boolean isAndroidQOrLater() {
        // API 29 is Android 10 (Q).
        return Build.VERSION.SDK_INT >= 29;
    }

    /**
     * Returns false when the activity manager or its process list is unavailable. Otherwise it
     * returns true unless some process at foreground importance lists this app's package.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        } else {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            } else {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // 100 is ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND.
                    if (appProcess.importance == 100) {
                        for (String activeProcess : appProcess.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                return false;
                            }
                        }
                    }
                }

                return true;
            }
        }
    }

    /**
     * Looks the channel up by the device's SN and channelId; when no channel is found, only the
     * device's abilities are checked.
     */
    public static boolean hasDeviceOrChannelAbility(Device mDevice, int channelId, String ability) {
        if (mDevice == null) {
            return false;
        } else {
            Channel chnnel = ChannelManager.getInstance().findChannel(mDevice.getSN(), channelId);
            return hasChannelAbility(mDevice, chnnel, ability);
        }
    }

    /**
     * Matches ability case-insensitively against the device's abilities followed by the channel's.
     * A null device always gives false, and a null channel or channel ability list adds nothing.
     */
    public static boolean hasChannelAbility(Device mDevice, Channel chnnel, String ability) {
        if (mDevice != null) {
            List<String> deviceAbility = mDevice.getAbility();
            if (deviceAbility == null) {
                deviceAbility = new ArrayList<>();
            }

            if (chnnel != null && chnnel.getAbility() != null) {
                // Channel abilities are appended to the list getAbility returned, which is then
                // scanned.
                deviceAbility.addAll(chnnel.getAbility());
            }

            for (String abilityItem : deviceAbility) {
                if (abilityItem.equalsIgnoreCase(ability)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public static boolean isDoorbell(Device device) {
        // A null device counts as not a doorbell; the other is* type checks below follow the same
        // rule.
        return device == null ? false : device.getDeviceType() == com.mm.easy4ip.dhcommonlib.AppConstant.DEVICE_TYPE_DOORBELL;
    }

    /**
     * Logout sequence. It posts the clear-cache event, cancels all notifications, clears
     * device-check state and keeps the last token before clearing the user. It then releases
     * cloud-record downloads in the background, clears cached cloud passwords and replaces the
     * task with the login screen.
     */
    public static void logoutAndClearCache(Context context, String data) {
        EventBus.getDefault().post(new MessageEvent("event_message_clear_cache"));
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        DeviceCheckUtils.clear(context);
        String token = UnifiedApiProviders.getAccountProvider().getToken();
        // Only a non-empty token is remembered, keyed by the user ID as a string, and only then is
        // the user info cleared.
        if (token.length() > 0) {
            AbilityHelper.setLastToken("" + UnifiedApiProviders.getAccountProvider().getUserId(), token);
            UnifiedApiProviders.getAccountProvider().clearUserInfo();
        }

        // The release runs on an IO thread and may finish after the login screen is shown. Any
        // exception is caught there, so it cannot stop the logout.
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    if (UnifiedApiProviders.getCloudRecordDownloadProvider() != null) {
                        UnifiedApiProviders.getCloudRecordDownloadProvider().release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        CloudPasswordCache.getInstance().clear();
        // The new-task flag plus the clear-task flag, so the login screen replaces the whole back
        // stack; it is asked to open the main page after the next login.
        ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").greenChannel().withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).withString("logoutMsg", data)
                .withBoolean("restart_mainactivity", true).navigation(context);
    }

    public static boolean isAccessory(Device device) {
        return device == null ? false : device.getDeviceType() == com.mm.easy4ip.dhcommonlib.AppConstant.DEVICE_TYPE_ACCESSORY;
    }

    // Lowers the JPEG quality in steps of 5 until the result is at most 55 KB.
    private static byte[] compressBitmap(Bitmap bitmap, ByteArrayOutputStream baos, int quality) {
        // Each call re-encodes from the original bitmap, not from the previous JPEG, so quality
        // losses do not stack.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] output = baos.toByteArray();
        // Whole kilobytes by integer division, so 56,319 bytes counts as 54 and is accepted.
        int length = output.length / 1024;
        // The lowest quality tried is 5: from 50 the steps are 45, 40 … 5, then quality - 5 is 0
        // and it stops even if the result is still over 55 KB.
        if (length > 55 && quality - 5 > 0) {
            baos.reset();
            compressBitmap(bitmap, baos, quality - 5);
        }

        // The recursive call's return value is unused; the shared stream already holds the last
        // encoding, which is returned here.
        return baos.toByteArray();
    }

    public static boolean isSensor(Device device) {
        return device == null ? false : device.getDeviceType() == com.mm.easy4ip.dhcommonlib.AppConstant.DEVICE_TYPE_SENSOR;
    }

    /**
     * Returns true below API 23, where permissions are granted at install. Otherwise it compares
     * the runtime check with 0, which is PackageManager.PERMISSION_GRANTED.
     */
    public static boolean checkPermission(Activity activity, String permission) {
        int targetSDKVersion;
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
            targetSDKVersion = pi.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // When the package lookup fails, -1 routes the check through ContextCompat below.
            targetSDKVersion = -1;
        }
        if (isMarshmallowOrLater()) {
            int granted;
            if (targetSDKVersion >= 23) {
                granted = activity.checkSelfPermission(permission);
            } else {
                granted = ContextCompat.checkSelfPermission(activity, permission);
            }

            return granted == 0;
        } else {
            return true;
        }
    }

    public static boolean isSpecialErrorCode(int errorCode) {
        // Only these five codes match, compared exactly; every other value returns false.
        return errorCode == 217 || errorCode == 201 || errorCode == -2147483548 || errorCode == -2147483498 || errorCode == -2147483531;
    }

    /**
     * Decodes the image behind contentUri at a reduced size and compresses it to JPEG. It returns
     * null when the URI has no local path, and null or partial output when decoding throws.
     */
    public static byte[] readBitmapBytes(Context context, Uri contentUri) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] output = null;
        Bitmap bitmap = null;

        try {
            String imagePath = getFilePathFromUri(context, contentUri);
            if (imagePath == null) {
                return null;
            }

            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), contentUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this decode only fills outWidth and outHeight; it
            // returns no pixels.
            bitmap = BitmapFactory.decodeFile(imagePath, options);
            options.inJustDecodeBounds = false;
            int realWidth = options.outWidth;
            int shouldSample = options.outHeight;
            // be is the longer side; images up to 800 pixels on that side are decoded at full
            // size.
            int be = realWidth > shouldSample ? realWidth : shouldSample;
            if (be > 800) {
                // sample size is a power of two derived from the longer side
                double sample = Math.sqrt((double)(be / 800));
                int realSample = (int)Math.pow(2.0D, Math.ceil(sample));
                // This guard sets the sample to at least 1; from the formula above it is already
                // at least 2.
                realSample = realSample <= 0 ? 1 : realSample;
                Log.i("waylen", sample + "  " + Math.ceil(sample) + "  realSample:" + realSample);
                options.inSampleSize = realSample;
                bitmap = BitmapFactory.decodeFile(imagePath, options);
            } else {
                options.inSampleSize = 1;
                bitmap = BitmapFactory.decodeFile(imagePath, options);
            }

            // Compression starts at quality 50 and steps down inside compressBitmap until the
            // output is 55 KB or less.
            output = compressBitmap(bitmap, baos, 50);
            baos.close();
            if (bitmap != null) {
                bitmap.recycle();
            }

            return output;
        } catch (Exception e) {
            e.printStackTrace();
            return output;
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }

        }
    }

    /**
     * Devices below platform 1 are always treated as online. For the rest, the stored status
     * string must be exactly "true". A null device gives false.
     */
    public static boolean isOnlineOrLegacy(Device mDevice) {
        if (mDevice == null) {
            return false;
        }
        if (!isPlatformAtLeastOne(mDevice)) {
            return true;
        }
        String status = mDevice.getIsOnline();
        // status must not be null here, or equals throws a NullPointerException.
        if (status.equals("true")) {
            return true;
        }
        return false;
    }

    public static void copyToClipboard(Context context, String showString, String toastString) {
        ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the text-only setText of ClipboardManager, then shows toastString as a short toast.
        clipboard.setText(showString);
        Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
    }

    public static boolean isPlatformOne(Device device) {
        // A null device gives false, as in isPlatformAtLeastOne and isPlatformTwo.
        return device == null ? false : device.getDevPlatform() == 1;
    }

    /**
     * Output of cropImage, kept apart from the capture file account_photo_temp_1.jpg, so cropping
     * reads one file and writes the other.
     */
    public static Uri getAccountPhotoTempUri() {
        String locatePath = PathUtils.getImagePath();
        return Uri.fromFile(new File(locatePath, "account_photo_temp.jpg"));
    }

    public static boolean isPirCamera(Device device) {
        return device == null ? false : device.getDeviceType() == com.mm.easy4ip.dhcommonlib.AppConstant.DEVICE_TYPE_PIR_CAMERA;
    }

    /**
     * Same file as getAccountPhotoTempFileUri. The capture paths and the crop input depend on these
     * two names matching.
     */
    public static File getAccountPhotoTempFile() {
        String locatePath = PathUtils.getImagePath();
        return new File(locatePath, "account_photo_temp_1.jpg");
    }

    public static boolean isChannelOnline(Device device, int channelId) {
        // Channels with online status 1 or 3 count as online; any other status, or no channel for
        // that SN and channelId, does not. device must not be null.
        Channel port = ChannelManager.getInstance().findChannel(device.getSN(), channelId);
        return port != null && (port.getOnlineStatus() == 1 || port.getOnlineStatus() == 3);
    }

    public static Uri getAccountPhotoTempFileUri() {
        String locatePath = PathUtils.getImagePath();
        return Uri.fromFile(new File(locatePath, "account_photo_temp_1.jpg"));
    }

    public static boolean isNvr(Device device) {
        return device == null ? false : device.getDeviceType() == com.mm.easy4ip.dhcommonlib.AppConstant.DEVICE_TYPE_NVR;
    }

    /**
     * Starts the system crop action with request code 144 and returns the URI the crop writes to,
     * account_photo_temp.jpg. The aspect ratio is 1:1, or 5:3 when isSmall is true.
     */
    public static Uri cropImage(Activity activity, Uri uri, boolean isSmall, boolean isChooseSystemPhoto) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From API 24 a photo picked from the system is not cropped from the given uri. Instead
        // the capture temp file is re-addressed through its MediaStore content URI, and read
        // access is granted on it.
        if (Build.VERSION.SDK_INT >= 24 && isChooseSystemPhoto) {
            uri = getImageUriFromFile(activity, getAccountPhotoTempFile());
            activity.grantUriPermission(activity.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // setFlags replaces the flags, so only the read grant set on this line stays on the
            // intent.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        Uri tempUri = getAccountPhotoTempUri();
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        int aspectX = 1;
        int aspectY = 1;
        if (isSmall) {
            aspectX = 5;
            aspectY = 3;
        }

        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        // The crop result is written to the EXTRA_OUTPUT file, not returned as intent data.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, 144);
        return tempUri;
    }

    public static boolean hasAvatarChanged() {
        // The avatar counts as changed when lastMD5 and avatarMD5 differ; lastMD5 must not be
        // null.
        String avatarMD5 = UnifiedApiProviders.getAccountProvider().getUserInfo().getUserIcon().lastMD5;
        String curMD5 = UnifiedApiProviders.getAccountProvider().getUserInfo().getUserIcon().avatarMD5;
        return !avatarMD5.equals(curMD5);
    }

    /**
     * Returns the first channel whose number equals channelNum, or null when none does; mChannels
     * must not be null.
     */
    public static Channel findChannelByNum(List<Channel> mChannels, int channelNum) {
        for (Channel channel : mChannels) {
            if (channel.getNum() == channelNum) {
                return channel;
            }
        }

        return null;
    }

    public static boolean isLoggedIn(Context context) {
        // Preferences are set up on first use, so the token can be read even before other startup
        // code has run.
        if (AbilityHelper.getPrefs() == null) {
            AbilityHelper.init(context);
        }

        // Any non-empty token counts as logged in; the token is not validated here.
        return UnifiedApiProviders.getAccountProvider().getToken().length() > 0;
    }

    /**
     * Decrypts the stored device password with AES-256 using the current account token as the key.
     * When no password is stored, the serial number itself is returned.
     */
    public static String decryptDevicePassword(String deviceSn) {
        String encryptedPassword = DeviceManager.getInstance().getPassword(deviceSn);
        return encryptedPassword != null && encryptedPassword.length() != 0 ? Easy4IpComponentApi.instance().AesDecrypt256(UnifiedApiProviders.getAccountProvider().getToken(), encryptedPassword) : deviceSn;
    }

    public static boolean isMarshmallowOrLater() {
        // API 23 is Android 6.0 (Marshmallow), the first level with runtime permissions.
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * Builds one P2P login entry for each device in order. Each stored password is decrypted with
     * the account token, and the channel and port are set by platform. A null list gives an empty
     * list.
     */
    public static List<DeviceLoginParams> buildLoginParams(List<Device> list) {
        ArrayList<DeviceLoginParams> result = new ArrayList<>();
        if (list != null) {
            for (Device device : list) {
                String passWord = device.getPassWord();
                String password = Easy4IpComponentApi.instance().AesDecrypt256(UnifiedApiProviders.getAccountProvider().getToken(), passWord);
                int channel = 0;
                // Platform-2 devices log in on channel 1; all others use channel 0.
                if (isPlatformTwo(device)) {
                    channel = 1;
                }

                int port = 0;
                if (isPlatformTwo(device)) {
                    // Platform 2 uses the device's RTSP port when it is positive, otherwise 554,
                    // the standard RTSP port.
                    if (device.getRtspPort() > 0) {
                        port = device.getRtspPort();
                    } else {
                        port = 554;
                    }
                } else if (TextUtils.isEmpty(device.getPort())) {
                    // Other platforms use the stored port string, or 37777 when it is empty. A
                    // non-numeric string makes parseInt throw and stops the whole list.
                    port = 37777;
                } else {
                    port = Integer.parseInt(device.getPort());
                }

                DeviceLoginParams params = new DeviceLoginParams(device.getSN(), channel, port, device.getUserName(), password);
                ExtP2PInfo extP2PInfo = new ExtP2PInfo();
                // The P2P destination port follows the same RTSP rule on every platform,
                // independent of the login port chosen above.
                if (device.getRtspPort() > 0) {
                    extP2PInfo.setDstPort(device.getRtspPort());
                } else {
                    extP2PInfo.setDstPort(554);
                }

                List<ExtP2PInfo> ltExtInfos = new ArrayList<>();
                ltExtInfos.add(extP2PInfo);
                params.setExtP2PInfo(ltExtInfos);
                result.add(params);
            }
        }

        return result;
    }

    public static boolean isPlatformAtLeastOne(Device device) {
        return device == null ? false : device.getDevPlatform() >= 1;
    }

    public static Drawable getScaledDrawable(Activity activity, int drawableId) {
        Drawable mDrawable = activity.getResources().getDrawable(drawableId);
        // Bounds are set to the intrinsic size, so the drawable shows at its natural size wherever
        // the bounds are used as given.
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        return mDrawable;
    }

    public static boolean isPlatformTwo(Device device) {
        return device == null ? false : device.getDevPlatform() == 2;
    }

    /**
     * Finds the MediaStore row whose _data is this file's absolute path and returns its content
     * URI. When there is none and the file exists, it inserts a row. It returns null when the file
     * does not exist.
     */
    public static Uri getImageUriFromFile(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, (String)null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        }
        if (cursor != null) {
            cursor.close();
        }
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", filePath);
            // insert returns the new row's URI, or null if the provider refuses it.
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    /**
     * Unknown serial numbers give false, like a null device in isPlatformTwo.
     */
    public static boolean isPlatformTwoBySn(String sn) {
        Device device = DeviceManager.getInstance().getDeviceBySN(sn);
        return device == null ? false : device.getDevPlatform() == 2;
    }

    /**
     * Cycles the grid layout 1 → 4 → 9 → 16 → 1; any other value, such as 2 or 0, resets to 1.
     */
    public static int nextGridCount(int gridCount) {
        if (gridCount == 1) {
            gridCount = 4;
        } else if (gridCount == 4) {
            gridCount = 9;
        } else if (gridCount == 9) {
            gridCount = 16;
        } else {
            gridCount = 1;
        }

        return gridCount;
    }

    public static boolean isLock(Device device) {
        return device == null ? false : device.getDeviceType() == com.mm.easy4ip.dhcommonlib.AppConstant.DEVICE_TYPE_LOCK;
    }

    /**
     * Returns the cached push token. When none is cached, it starts an asynchronous fetch and
     * still returns an empty string on this call. A later call sees the token once the success
     * listener has stored it.
     */
    public static String getPushToken() {
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(UnifiedApiProviders.getAppProvider().getAppContext());
        String pushToken = preferenceUtils.getStringOrDefault("google_push_token", "");
        if (TextUtils.isEmpty(pushToken)) {
            try {
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener((pushToken1) -> {
                    LogUtils.debug("357112", "Google get token success");
                    // The fresh token is stored before sendPhoneId runs, so the provider can read
                    // it from preferences.
                    PreferenceUtils.getInstance(UnifiedApiProviders.getAppProvider().getAppContext()).putString("google_push_token", pushToken1);
                    UnifiedApiProviders.getPushConfigProvider().sendPhoneId(null);
                }).addOnFailureListener((e) -> {
                    LogUtils.debug("357112", "Google get token failure");
                    e.printStackTrace();
                }).addOnCompleteListener((task) -> {
                    LogUtils.debug("357112", "Google get token complete");
                }).addOnCanceledListener(() -> {
                    LogUtils.debug("357112", "Google get token complete");
                });
            } catch (Exception e) {
                // Errors from starting the fetch are logged and swallowed; the method still
                // returns the empty cached value.
                LogUtils.debug("29217", "getPushPhoneId(AppProvider.java:236)------->>" + e.toString());
            }
        }

        return pushToken != null ? pushToken : "";
    }

    /**
     * Decides whether the channel reports the motion alarm type that matches its device. A null
     * device, channel or alarm-type list gives false.
     */
    public static boolean hasAlarmType(Device device, Channel channel) {
        String alarmtype = "motionDetect";
        boolean hasAlarm = false;
        if (device != null && channel != null) {
            List infoTypes = channel.getAlarmTypes();
            if (infoTypes == null) {
                return hasAlarm;
            } else {
                if (!isPlatformTwo(device)) {
                    // Off platform 2, a doorbell needs all three of PreventRemove, PassiveInfrared
                    // and CallNoAnswered; any other device needs VideoMotion.
                    if (isDoorbell(device)) {
                        hasAlarm = infoTypes.contains("PreventRemove") && infoTypes.contains("PassiveInfrared") && infoTypes.contains("CallNoAnswered");
                        return hasAlarm;
                    }

                    alarmtype = "VideoMotion";
                } else if (isPirCamera(device)) {
                    // On platform 2, a PIR camera whose channel has the MobileDetect ability needs
                    // mobileDetect, other PIR cameras need alarmPIR, and all other devices need
                    // motionDetect.
                    if (channel.getAbility().contains(UniAlarmMessageType.MobileDetect.name())) {
                        alarmtype = "mobileDetect";
                    } else {
                        alarmtype = "alarmPIR";
                    }
                } else {
                    alarmtype = "motionDetect";
                }

                hasAlarm = infoTypes.contains(alarmtype);
                return hasAlarm;
            }
        } else {
            return false;
        }
    }

    public static void showBindEmailDialog(final FragmentActivity activity) {
        // The cancel button has no listener, so it only closes the dialog. The bind button opens
        // the bind-email flow with request code 3000.
        final BaseDialogFragment dialog2 = new AlertDialog2.Builder(activity).setTitle(R.string.user_account_info_please_bind_email_for_account_safe).setLeftButton(R.string.common_button_cancel, null).setRightButton(R.string.user_account_info_bind, new AlertDialog2.OnButtonClickListener() {
            @Override
            public void onButtonClick(AlertDialog2 dialog, int which, boolean check) {
                UnifiedApiProviders.getAccountProvider().gotoBindEmail(activity, 3000);
            }
        }).build();
        // The dialog's class name is the fragment tag.
        dialog2.show(activity.getSupportFragmentManager(), dialog2.getClass().getName());
    }

    public static void openAddDevice(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AddDevActivity.class);
        // The bundle's entries become top-level extras of AddDevActivity's intent.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void checkPermissionThenAddDevice(final FragmentActivity mActivity) {
        // Accounts that must bind an email first get the bind prompt and never reach the
        // permission request.
        if (UnifiedApiProviders.getAccountProvider().needBindEmail()) {
            showBindEmailDialog(mActivity);
        } else {
            // Camera and storage permissions are requested together, and AddDevActivity opens only
            // from onGranted.
            String[] permissionGroup = new String[]{"android.permission.CAMERA", PermissionManager.getStoragePermission()};
            PermissionHelper permissionHelper = new PermissionHelper(mActivity);
            permissionHelper.requestPermissions(permissionGroup, new DefaultPermissionCallback() {
                @Override
                public void onGranted() {
                    Intent addDevIntent = new Intent(mActivity, AddDevActivity.class);
                    mActivity.startActivity(addDevIntent);
                }
            });
        }

    }

    public static void openBellSetting(Context context, String mDevSN) {
        Intent intent = new Intent(context, BellSettingActivity.class);
        // No new-task flag is added, so the caller should pass an Activity context.
        intent.putExtra("devSN", mDevSN);
        context.startActivity(intent);
    }

    public static void openCloudBuy(Activity activity, Channel selectChannel) {
        // Does nothing for a null channel. Any failure while building the URL or starting the
        // screen is caught and only printed.
        if (selectChannel != null) {
            try {
                int isCyluodOpen = selectChannel.getCloudState();
                String mLanguageForHtml = LocaleAuth.getLocaleCode(activity);
                String entryUrl = UnifiedApiProviders.getAccountProvider().getUserInfo().getEntryUrl();
                String url = entryUrl + "/viewWeb/cloudPage.html?client-id=" + AppConfig.getInstance().getClientId() + "&";
                // The state is a literal "0" followed by the channel's cloud state, so state 1
                // becomes "state=01". Only the username is URI-encoded.
                url = url + "username=" + Uri.encode(UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3)) + "&device=" + selectChannel.getDeviceSN() + "&channel=" + selectChannel.getNum() + "&state=0" + isCyluodOpen + "&lan=" + mLanguageForHtml + LocaleAuth.getAuthQueryString();
                LogUtils.debug("medivh", "CommonHelper.gotoBuyCloudServer, url:" + url);
                Intent intent = new Intent();
                intent.putExtra("WEBTITLE", selectChannel.getName());
                intent.putExtra("URL", url);
                intent.putExtra("HELP", true);
                intent.putExtra("TITLE", activity.getResources().getString(R.string.common_help));
                // The help page is chosen by language code, for example help_en.html for "en",
                // under the same entry URL.
                intent.putExtra("HELP_URL", entryUrl + "/viewWeb/help_" + mLanguageForHtml + ".html?" + "lan=" + mLanguageForHtml + "&client-id=" + AppConfig.getInstance().getClientId());
                intent.setClass(activity, CommonWebViewActivity.class);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The names here must match those loadDeviceCover reads. Paths are joined by plain
     * concatenation, so the image and snapshot paths must end with a separator.
     */
    public static void deleteDeviceCache(Device device) {
        String locatePath = PathUtils.getImagePath();
        int channelCount = device.getChannelCount();

        // One snapshot per channel index. Example: SN "ABC" with 2 channels deletes ABC_0.jpg and
        // ABC_1.jpg, then ABC.jpg from the image folder.
        for(int i = 0; i < channelCount; ++i) {
            String path = PathUtils.getSnapshotDir() + device.getSN() + "_" + i + ".jpg";
            FileUtils.deletePath(path);
        }

        String path = locatePath + device.getSN() + ".jpg";
        FileUtils.deletePath(path);
        // Posted after the files are gone, so screens that reload covers find the default image.
        EventBus.getDefault().post(new ArgumentHolder(AppConstant.deviceCoverUpdateAction) {
        });
    }

    public static void openChannelList(Activity activity, String mDevSN, int selectTab) {
        Intent intent = new Intent(activity, ChannelListActivity.class);
        intent.putExtra("devSN", mDevSN);
        intent.putExtra("selectchanneltype", selectTab);
        // selectTab is also the request code, so the result tells which tab the list was opened
        // for.
        activity.startActivityForResult(intent, selectTab);
    }

    /**
     * Checks camera permission, then storage permission, and shows a toast and returns null when
     * either is missing. Otherwise it starts a capture into the temp file and returns its URI,
     * which the caller keeps to read the photo after request 143.
     */
    public static Uri takePhotoChecked(Activity activity) {
        Uri temUri;
        if (!checkPermission(activity, "android.permission.CAMERA")) {
            temUri = null;
            Toast.makeText(activity, activity.getResources().getString(R.string.common_open_camera_permission), Toast.LENGTH_SHORT).show();
            return temUri;
        } else if (!PermissionManager.hasStoragePermission(activity)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.common_open_storage_permission), Toast.LENGTH_SHORT).show();
            return null;
        } else {
            // From API 24 the FileProvider path is used; below that, the plain file URI path.
            temUri = Build.VERSION.SDK_INT >= 24 ? takePhotoAfterAndroidN(activity) : oldTakePhoto(activity);
            return temUri;
        }
    }

    public static void openCloudUpgrade(Activity activity, String mDevSN, String channelSN, int selectChannel) {
        Intent intent = new Intent(activity, CloudUpgradeActivity.class);
        intent.putExtra("devSN", mDevSN);
        // The selected channel number goes under channelID, not the channelNum key the other
        // device screens use.
        intent.putExtra("channelID", selectChannel);
        intent.putExtra("channelSN", channelSN);
        activity.startActivity(intent);
    }

    /**
     * Opens an image picker with request code 142 when storage permission is held; without it, a
     * toast is shown.
     */
    public static void pickImage(Activity activity) {
        if (!PermissionManager.hasStoragePermission(activity)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.common_open_storage_permission), Toast.LENGTH_SHORT).show();
        } else {
            Intent local = null;
            // Below API 19 the generic GET_CONTENT chooser is used; from 19 the picker opens
            // straight on external images.
            if (Build.VERSION.SDK_INT < 19) {
                local = new Intent();
                local.setAction(Intent.ACTION_GET_CONTENT);
            } else {
                local = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }

            local.setType("image/*");
            activity.startActivityForResult(local, 142);
        }
    }

    public static void openSettingNoResult(Context context, String mDevSN) {
        Intent intent = new Intent(context, SettingActivity.class);
        // Unlike openSettings, this adds no new-task flag, so context should be an Activity.
        intent.putExtra("devSN", mDevSN);
        context.startActivity(intent);
    }

    /**
     * Writes bmp as dir/name.jpg at JPEG quality 100. An existing file is deleted first, and
     * nothing is written if that delete fails.
     */
    public static void saveBitmapAsJpg(String dir, String name, Bitmap bmp) {
        File file = new File(dir, name + ".jpg");
        if (!file.exists() || file.delete()) {
            // try-with-resources closes the stream even when compress or flush throws; the
            // exception is then printed.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens the main screen as a new task on top of a cleared stack. The event then switches the
     * main screen to the device tab.
     */
    public static void restartToMain(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
        EventBus.getDefault().post(new ArgumentHolder(AppConstant.backToMainDeviceTabAction) {
        });
    }

    public static void saveOsInfo(Context context) {
        String appVersionName = "";
        // Example: Android release "13" gives "Android13".
        String osVersion = "Android" + Build.VERSION.RELEASE;

        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AbilityHelper.setOsInfo(osVersion, appVersionName);
    }

    public static void openHubDetail(Context context, Device device, boolean isAddDev) {
        Intent intent = new Intent(context, HubDetailPageActivity.class);
        // The new-task flag lets this be called with an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // The device must be serializable to go into the bundle; HubDetailPageActivity reads it
        // under "device" along with isAddDev.
        bundle.putSerializable("device", device);
        bundle.putBoolean("isAddDev", isAddDev);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void saveAccountAvatar(String path, Bitmap bitmap) {
        // The avatar file is named after the user ID, for example "1234.jpg" for user 1234;
        // writing follows the same delete-then-write rule as saveBitmapAsJpg.
        File file = new File(path, UnifiedApiProviders.getAccountProvider().getUserId() + ".jpg");
        if (!file.exists() || file.delete()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    public static boolean isHub(Device device) {
        return device == null ? false : device.getDeviceType() == com.mm.easy4ip.dhcommonlib.AppConstant.DEVICE_TYPE_HUB;
    }

    public static boolean isVideoDoor(Device device) {
        // A null device gives false; otherwise the type number is checked by the overload below.
        return device == null ? false : isVideoDoor(device.getDeviceType());
    }

    public static boolean isVideoDoor(int deviceType) {
        // Compares the type number directly, so callers holding only a type can use it without a
        // Device.
        return deviceType == com.mm.easy4ip.dhcommonlib.AppConstant.DEVICE_TYPE_VIDEO_DOOR;
    }

    public static boolean isMultiChannelDevice(Device device) {
        // A null device gives false.
        return device == null ? false : device.getDeviceType() == com.mm.easy4ip.dhcommonlib.AppConstant.DEVICE_TYPE_MULTI_CHANNEL;
    }

    /**
     * The model checks read the device class the cloud reports (for example "DB11").
     */
    private static boolean isModel(Device device, String model) {
        String cls = device == null ? null : device.getClassOfDevice();
        // The class is upper-cased with Locale.US and matched as a substring, so "db11c" matches
        // "DB11". The model passed must already be upper-case.
        return cls != null && cls.toUpperCase(Locale.US).contains(model);
    }

    public static boolean isDB11Device(Device device) {
        return isModel(device, "DB11");
    }

    public static boolean isDS11Device(Device device) {
        return isModel(device, "DS11");
    }

    public static boolean isK22Device(Device device) {
        return isModel(device, "K22");
    }

    public static boolean isT26EDevice(Device device) {
        return isModel(device, "T26E");
    }

    /**
     * The signed-in account may change the device's settings only when the device is its own.
     */
    public static boolean hasAuthority(Device device) {
        // Any value of getIsShared other than 1 counts as own; a null device has no authority.
        return device != null && device.getIsShared() != 1;
    }

    public static boolean hasBattery(Device device, int channelNum) {
        Channel channel = device == null ? null : ChannelManager.getInstance().findChannel(device.getSN(), channelNum);
        // Only a channel whose electric value is zero or more counts as having a battery; a null
        // device or unknown channel gives false.
        return channel != null && channel.getElectric() >= 0;
    }

    /**
     * The same rule the settings pages use to offer a cloud upgrade check.
     */
    public static boolean supportsUpgradeCheck(Device device) {
        // Platform-2 devices always qualify; others need the CloudUpdate capacity.
        return device != null && (device.getDevPlatform() == 2 || supportsRemoteUpgrade(device));
    }

    public static boolean supportsRemoteUpgrade(Device device) {
        String capacity = device == null ? null : device.getCapacity();
        // Substring match, case-sensitive, on the capacity string; a null device or capacity gives
        // false.
        return capacity != null && capacity.contains("CloudUpdate");
    }

    /**
     * The add flow initialises a device by its IP when the phone is joined to the device's own
     * hotspot (soft-AP), and by the account-init task otherwise.
     */
    public static boolean isInitByIp() {
        // Reads the soft-AP flag the add-device cache holds for the flow in progress.
        return AddDeviceCache.instance().isSoftAPConfig();
    }

    public static boolean isLoginAuthError(int errorCode) {
        // Any code the mapper turns into the wrong-user-or-password message counts, so several raw
        // codes can match.
        return ErrorMessageMapper.getErrorStringId(errorCode) == R.string.login_user_or_pwd_error;
    }

    public static void finishAddDevice(Context context) {
        // Only an Activity can be finished; for any other context this does nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
