/*
 * Shows the account tab: the nickname (falling back to the email), an avatar, and a set of entries
 * whose clicks all go to one MeClickListener. initView runs from onActivityCreated. It builds the
 * presenter and avatarFile and shows the cached avatar. The presenter later pushes downloaded
 * images back through showPhoto. Photo updates and resets arrive as EventBus string messages on
 * the main thread. Becoming visible starts a MediaSaver sync on a worker thread and may reload the
 * avatar from its URL.
 */
package com.mm.android.easy4ip.metab;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.easy4ip.share.views.MLImageView;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.metab.callback.MeClickListener;
import com.mm.android.easy4ip.metab.callback.MeView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.media.MediaSaver;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment implements MeView {

    @ViewInject(R.id.me_tab_title_layout)
    private View titleLayout;

    @ViewInject(R.id.me_nick_name)
    private TextView nickName;

    @ViewInject(R.id.me_user_photo)
    private MLImageView userPhoto;

    @ViewInject(R.id.me_local_file)
    private TextView localFile;

    @ViewInject(R.id.me_download_list)
    private TextView downloadList;

    @ViewInject(R.id.me_settings)
    private TextView settings;

    @ViewInject(R.id.me_live_share)
    private TextView liveShare;

    @ViewInject(R.id.me_my_order)
    private TextView myOrder;

    @ViewInject(R.id.me_my_devices)
    private TextView myDevices;

    @ViewInject(R.id.me_ifttt)
    private TextView ifttt;

    /**
     * Handles clicks for all ten injected views and downloads avatars; it stays null until
     * initView, which is why setUserVisibleHint checks it.
     */
    private MeClickListener presenter;
    /**
     * Cached avatar image for the current account; loadUserPhoto reads it, so it has to be set in
     * initView before any load.
     */
    private File avatarFile;

    private void initView() {
        // The file name is the user id in lower case plus ".jpg", so an id of "AB12" gives
        // "ab12.jpg" inside the head icon directory.
        avatarFile = new File(PathUtils.getHeadIconDir(), String.valueOf(UnifiedApiProviders.getAccountProvider().getUserId()).toLowerCase() + ".jpg");

        presenter = new MeClickListener(getActivity(), this);
        userPhoto.setOnClickListener(presenter);
        localFile.setOnClickListener(presenter);
        downloadList.setOnClickListener(presenter);
        settings.setOnClickListener(presenter);
        nickName.setOnClickListener(presenter);
        liveShare.setOnClickListener(presenter);
        myOrder.setOnClickListener(presenter);
        myDevices.setOnClickListener(presenter);
        titleLayout.setOnClickListener(presenter);
        ifttt.setOnClickListener(presenter);

        // The cached file is shown first; the remote image is fetched only when CommonHelper
        // reports a changed avatar and the URL starts with "http", which also admits "https".
        loadUserPhoto();

        String headIcon = UnifiedApiProviders.getAccountProvider().getUserInfo().getHeadIconUrl();
        if (CommonHelper.hasAvatarChanged() && headIcon.startsWith("http")) {
            presenter.loadHeadIcon(headIcon);
        }
    }

    private void refreshNickName() {
        UniUserInfo userInfo = UnifiedApiProviders.getAccountProvider().getUserInfo();
        String name = userInfo.getNickName();
        // A null or empty nickname falls back to the account email.
        if (TextUtils.isEmpty(name)) {
            name = userInfo.getEmail();
        }
        nickName.setText(name);
    }

    private void loadUserPhoto() {
        if (userPhoto == null) {
            return;
        }
        // The default head is set first so it stays visible when storage permission is missing or
        // the cached file is absent.
        userPhoto.setImageResource(R.drawable.mobile_common_default_user_head);
        if (!hasStoragePermission()) {
            return;
        }
        if (avatarFile.exists()) {
            // Only the non-empty check uses this URI; the bitmap itself is decoded straight from
            // the file path.
            String uri = ImageDownloader.Scheme.FILE.wrap(avatarFile.getPath());
            if (!TextUtils.isEmpty(uri)) {
                Bitmap bitmap = BitmapUtils.decodeFile(avatarFile.getPath());
                userPhoto.setImageBitmap(bitmap);
            }
        } else {
            // With no cached file the stored avatar MD5 is cleared.
            UnifiedApiProviders.getAccountProvider().setAvatarMD5("");
        }
    }

    public boolean hasStoragePermission() {
        boolean permission = true;
        // From API 29 no runtime check is made and the result is always true; below it,
        // WRITE_EXTERNAL_STORAGE has to be granted.
        if (Build.VERSION.SDK_INT < 29) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                permission = false;
            }
        }
        return permission;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusListener(String message) {
        // UPDATE_PHOTO_ACTION redraws from the cached file, while RESET_PHOTO_ACTION shows the
        // default head and then fetches the URL without the changed-avatar check used elsewhere.
        if (message.equals(LCConfiguration.UPDATE_PHOTO_ACTION)) {
            loadUserPhoto();
        } else if (message.equals(LCConfiguration.RESET_PHOTO_ACTION)) {
            if (userPhoto == null) {
                return;
            }
            userPhoto.setImageResource(R.drawable.mobile_common_default_user_head);
            String url = UnifiedApiProviders.getAccountProvider().getUserInfo().getHeadIconUrl();
            if (url.startsWith("http")) {
                presenter.loadHeadIcon(url);
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me_tab, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so a nickname or email changed on another screen shows on
        // return.
        refreshNickName();
    }

    @Override
    public void showPhoto(Bitmap photo) {
        // Guards against a missing photo view when a bitmap is delivered.
        if (userPhoto != null) {
            userPhoto.setImageBitmap(photo);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A new thread runs the MediaSaver sync each time the tab becomes visible, keeping it
            // off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaSaver.getInstance(getActivity()).sync();
                }
            }).start();
        }
        String headIcon = UnifiedApiProviders.getAccountProvider().getUserInfo().getHeadIconUrl();
        // Before initView the presenter is null, so no fetch happens here; initView repeats the
        // same check once it runs.
        if (isVisibleToUser && presenter != null && CommonHelper.hasAvatarChanged() && headIcon.startsWith("http")) {
            presenter.loadHeadIcon(headIcon);
        }
    }
}
