package com.mm.android.easy4ip.me.myprofile.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.easy4ip.me.myprofile.ModifyAccPwdActivity;
import com.mm.android.easy4ip.me.myprofile.ModifyNameActivity;
import com.mm.android.easy4ip.me.myprofile.view.MyProfileNavigator;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.mobilecommon.utils.CodecUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.callback.ApiMessageCallback;

import org.greenrobot.eventbus.EventBus;

public class ProfileClickListener extends BaseWindowController {

    private Context context;
    private MyProfileNavigator view;
    private byte[] photoData;

    /**
     * The view comes first and the context second. MyProfileActivity passes itself for both.
     */
    public ProfileClickListener(MyProfileNavigator view, Context context) {
        this.view = view;
        this.context = context;
    }


    /**
     * The bytes are kept for the callback to decode once the upload reports back.
     */
    public void setPhoto(byte[] photoData) {
        view.showLoading();
        this.photoData = photoData;
        // The account provider uploads the picture as the account info screen does; its answer
        // reaches callback as a code (20000 when accepted).
        UnifiedApiProviders.getAccountProvider().uploadHeadIcon(CodecUtils.encode(photoData), new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                callback.onResult(msg.what == 1 ? 20000 : msg.arg1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.me_myprofile_photo:
            case R.id.me_myprofile_photo_ll:
                view.showPhotoPicker();
                break;
            case R.id.me_myprofile_name_ll:
                view.startPage(ModifyNameActivity.class);
                break;
            case R.id.me_myprofile_password:
                view.startPage(ModifyAccPwdActivity.class);
                break;
            case R.id.title_left:
                view.close();
                break;
            case R.id.me_myprofile_country_layout:
                // 152 is the same request code MyProfileActivity checks when opening the country
                // page and reading its result.
                view.openCountryPage(this.context, 152);
                break;
            default:
                break;
        }
    }

    /**
     * hideLoading runs first in every case. On 20000 the stored bytes
     * are decoded and saved to the photo directory, an update event is posted, and the avatar is
     * reloaded from disk. photoData must have been set by setPhoto before this runs.
     */
    private ResultCallback<Integer> callback = new ResultCallback<Integer>() {
        @Override
        public void onResult(Integer errorCode) {// 修改头像
            view.hideLoading();
            if (errorCode == 20000) {
                Bitmap bitmap = null;
                bitmap = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
                CommonHelper.saveAccountAvatar(PathUtils.getPhotoDir(), bitmap);
                EventBus.getDefault().post(AppConstant.updatePhotoAction);
                view.showSavedPhoto();
                view.showToastMessage(context.getResources().getString(R.string.me_my_profile_update_photo_success));
            } else {
                view.showError(context.getResources().getString(R.string.me_my_profile_update_photo_failed), errorCode);
            }
        }
    };
}
