package com.mm.android.unifiedapimodule.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;

/**
 * The app shell as the modules see it: contexts, app settings and paths, the stored login, and
 * navigation to pages of other modules. Handler methods answer with what 1 (obj as noted) or
 * what 2 (arg1 = error code).
 */
public interface APPProvider extends Presenter {

    // app and contexts

    /** Starts the app-wide services once the application is created. */
    void init();

    /** Fetches the P2P server list from the cloud again and hands it to the P2P provider. */
    void refreshServerList();

    Context getContext();

    Context getAppContext();

    /** The activity in front, or null. */
    Activity getCurrentActivity();

    /** The activity in front, or the application context when there is none. */
    Context getCurrentContext();

    /** The app flavour (0 = the default app). */
    int getAppType();

    String getAppBuild();

    boolean isLts();

    /** 1 when the app runs online (with the cloud). */
    int getOnlineMode();

    boolean isPublicCloudPlatform();

    boolean isCredentialEncrypted();

    boolean isIconStyle();

    boolean useIconTitles();

    /** 1: the record list loads page by page. */
    int getRecordLoadMode();

    /** A string resource by name (text as is when there is none). */
    String resolveText(String text);

    /** String resource id of the tip for an error code. */
    int getErrorTip(Integer errorCode);

    int getErrorTipResId(int errorCode);

    void setPlaySound(boolean enabled);

    // phone

    String getAccessKey();

    String getSecretKey();

    String getPhotoDir();

    int getNetworkType();

    /** The push client id of this phone. */
    String getClientId();

    String getEncryptKey();

    // server and login

    String getServerAddress();

    void setServerAddress(String address);

    String getServerHost();

    String getHostUrl();

    /** Logs in to the P2P server: host, port, CS server, CS port, user, password. */
    void loginP2pServer(String host, int port, String csServer, int csPort, String user, String password);

    void loadConfig(String configPath) throws Exception;

    int getLoginMode();

    int getLoginType();

    int getSecurityLevel();

    int getPrivacyProtocolCheckState();

    int getSecondaryFlag();

    String getUserName();

    String getPassword();

    /** {user name, password} of the stored login. */
    String[] getUserCredentials();

    void setUserCredentials(String username, String password);

    void saveCredentials(String username, String password);

    void saveLoginInfo(String username, String password);

    void setAccountToken(String token);

    String getUserAccount();

    String getUserNickname();

    String getGender();

    void saveUserInfo(String account, String nickname);

    /** Accounts that logged in on this phone, the last first. */
    String[] getCachedAccounts();

    void clearCache(String account);

    void onSendValidCode();

    void onLoginComplete();

    void onMainPageOpen();

    /** obj = AppVersionInfo of the newest version. */
    void checkVersion(Handler handler);

    /** 0 up to date, 1 optional update, 2 forced update. */
    int getVersionCheckResult(AppVersionInfo info);

    // paths

    String getRootPath();

    String getDownloadDir();

    String getTempDir();

    String getHeadIconDir();

    Uri getPhotoOutputUri();

    /** {video path, picture path} for the device's recordings. */
    String[] getRecordPaths(String deviceSn);

    String getSnapshotPath(String deviceSn);

    String buildRecordFileName(String path, int recordTime);

    boolean deleteLocalFile(String path);

    /** The file the channel's cover snapshot is saved to. */
    String getCoverSnapshotPath(String channelUuid, int channelIndex);

    String getCloudStoragePurchasePath();

    String getSharePlanPurchasePath();

    // navigation

    void startLogin(Activity activity, Bundle bundle);

    void openMainPage(Activity activity, Bundle bundle);

    void startCountrySelect(Activity activity, int requestCode, boolean registerMode);

    void openLoginRecord(Activity activity);

    void openWebPage(Activity activity, Bundle bundle);

    void startWebActivity(Activity activity, Bundle bundle);

    Fragment createWebFragment();

    /** Lets the web page go back; false when it can't. */
    boolean handleWebBack(Fragment webFragment);

    void gotoGallery(boolean isVideo);

    void goToDeviceSettings(FragmentActivity activity, Bundle bundle);

    void goToShareDevice(FragmentActivity activity, Bundle bundle);

    void goToSpeechSetting(FragmentActivity activity, Bundle bundle);

    void goToWeatherSetting(FragmentActivity activity, Bundle bundle);

    void goToReport(FragmentActivity activity, Bundle bundle);

    void goDeviceEncryptionSetting(FragmentActivity activity, Bundle bundle);

    void goToVideoMessage(Bundle bundle);

    void openCloudService(FragmentActivity activity, Bundle bundle);

    void openCloudStorage(FragmentActivity activity, Bundle bundle);

    void openTimedCruiseSetting(FragmentActivity activity, Bundle bundle);

    void startBuyCloud(FragmentActivity activity, Bundle bundle);

    void startCloudPurchase(FragmentActivity activity, Bundle bundle);

    void openLivePreview(FragmentActivity activity, String deviceSn, String channelUuid);

    /** Answers a door call: action is VideoDoorCallActivity's ACTION_ANSWER/REFUSE/HANGUP. */
    void sendVideoDoorCall(String deviceSn, String action, Handler handler);
}
