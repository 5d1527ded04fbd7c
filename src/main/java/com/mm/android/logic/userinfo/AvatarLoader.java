/*
 * Downloads an avatar image through the shared ImageLoader and, once it has loaded, stores it as a
 * file named after the current user, records the avatar MD5 for that account and tells the
 * listener. The start, failure and cancel callbacks do nothing, so the listener hears only about
 * successful loads.
 */
package com.mm.android.logic.userinfo;

import android.graphics.Bitmap;
import android.view.View;

import com.mm.android.logic.utility.PathUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4ip.dhcommonlib.timer.StoreNavigator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 头像加载器，如从服务端加载头像图片并且缓存到客户端本地
 */
public class AvatarLoader {


    public static void loadAvatar(final AvatarListener listener, String avatarUrl) {
        ImageLoader.getInstance().loadImage(avatarUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The user id is turned into a string, lowercased and given a .jpg suffix; for an
                // id of AB12 the file is ab12.jpg in the head icon directory.
                String avatarName = (UnifiedApiProviders.getAccountProvider().getUserId() + "").toLowerCase() + ".jpg";
                StoreNavigator.saveBitmap(PathUtils.getHeadIconDir(),loadedImage, avatarName);
                // Stores the MD5 from the account's current user info, not a hash of the
                // downloaded bitmap.
                UnifiedApiProviders.getAccountProvider().setAvatarMD5(UnifiedApiProviders.getAccountProvider().getUserInfo().getUserIcon().avatarMD5);
                // Called only after the file is saved and the MD5 is stored, so the listener can
                // expect both to be in place.
                if (listener != null)
                    listener.onAvatarLoaded(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }


    public interface AvatarListener {
        void onAvatarLoaded(Bitmap avatar);
    }
}
