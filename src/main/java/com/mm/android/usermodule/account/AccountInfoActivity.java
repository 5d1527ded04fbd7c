/*
 * Shows the signed-in user's profile and lets the user edit it: head picture, nickname, country,
 * bound phone and email, and one linked third-party account. onCreate fills userInfo, either from
 * the account provider or from saved state, and sets thirdPartyLogin from the login type;
 * refreshViews then builds every section from those two fields. Click handlers open confirmation
 * dialogs or start UserChangeActivity for a result. onActivityResult reloads userInfo and redraws.
 * A new head picture comes back through the TakePhoto callbacks (takeSuccess) and goes to
 * uploadHeadImage, which stores the server's returned user. userInfo, thirdPartyLogin and
 * headImageFile are shared by nearly every method, so initData must run before any view setup.
 */
package com.mm.android.usermodule.account;

import android.net.Uri;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.common.DefaultPermissionCallback;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.error.ErrorMessageResolver;
import com.mm.android.mobilecommon.eventbus.event.account.AccountChangedEvent;
import com.mm.android.mobilecommon.eventbus.event.account.AccountUnbindEvent;
import com.mm.android.mobilecommon.eventbus.event.account.FacebookAuthCodeEvent;
import com.mm.android.mobilecommon.eventbus.event.account.WeiXinAuthCodeEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.takephoto.app.TakePhotoFragmentActivity;
import com.mm.android.mobilecommon.takephoto.model.CropOptions;
import com.mm.android.mobilecommon.takephoto.model.TImage;
import com.mm.android.mobilecommon.takephoto.model.TResult;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.takephoto.uitl.TImageFiles;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.mobilecommon.utils.CodecUtils;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.utils.CountryUtils;
import com.mm.android.mobilecommon.utils.ImageFileUtils;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CircleImageView;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.callback.ApiMessageCallback;
import com.mm.android.usermodule.utils.UserModuleUtils;
import com.mm.android.usermodule.widget.ValidCodeDialogs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path string
 * rather than by class.
 */
@Route(path = "/UserModule/activity/UserInfoActivity")
public class AccountInfoActivity extends TakePhotoFragmentActivity implements CommonTitle.TitleClickListener {
    /**
     * Request codes for startActivityForResult. onActivityResult matches them only when resultCode
     * is RESULT_OK. The values are distinct, so each result reaches exactly one branch there.
     */
    private final int REQUEST_BIND_ACCOUNT = 1;
    private final int REQUEST_NICKNAME = 2;
    private final int REQUEST_CHANGE_ACCOUNT = 6;
    private final int REQUEST_UNBIND_ACCOUNT = 7;
    /**
     * Handed to the country picker in setupCountry, which sends the choice back under this code.
     */
    private final int REQUEST_COUNTRY = 2004;

    /**
     * Working copy of the user. It is replaced by reloads, server refreshes, nickname edits and
     * head uploads, and it is stored under "USER_INFO" in onSaveInstanceState so it survives
     * recreation.
     */
    private UniUserInfo userInfo;
    /**
     * True only when the app login type is 1. It decides whether the country or the phone row is
     * shown, Facebook or WeChat binding, and local file or URL for the head picture.
     */
    private boolean thirdPartyLogin;
    /**
     * Assigned only in third-party mode and otherwise stays null, so only the thirdPartyLogin
     * branches may touch it.
     */
    private File headImageFile;
    /**
     * Set once loginWithThirdParty returns 0 and cleared in acceptWeiXinAuthCode. While set,
     * authorizeWeixin returns at once, so a second authorization cannot start over a pending one.
     */
    private boolean weixinAuthPending;

    private RelativeLayout headImageLayout;
    private CircleImageView headImage;
    private RelativeLayout nicknameLayout;
    private TextView nicknameText;
    private RelativeLayout countryLayout;
    private TextView countryText;
    private TextView phoneText;
    private TextView emailText;
    private TextView bindWeixinText;
    private TextView thirdTypeText;
    private TextView weixinText;
    private TextView bindPhoneText;
    private TextView bindEmailText;
    private RelativeLayout bindPhoneLayout;
    private RelativeLayout bindEmailLayout;
    private RelativeLayout bindThirdLayout;
    /**
     * Created at the end of initData; every storage and camera permission request goes through it.
     */
    private PermissionHelper permissionRequester;

    /**
     * Re-runs every section setup. Each setup looks its views up again and replaces their click
     * listeners, so this can be called again whenever userInfo changes without stacking handlers.
     */
    private void refreshViews() {
        setupHeadImage();
        setupNickname();
        setupEmailSection();
        setupThirdPartySection();

        // Third-party accounts get a country row and no phone row; other accounts get the phone
        // row and no country row.
        if (this.thirdPartyLogin) {
            setupCountry();
        } else {
            setupPhoneSection();
        }
    }

    /**
     * Builds a three-entry bottom menu. Entries are told apart only by their string id, which the
     * click listener compares. The cancel entry matches neither branch, so clicking it runs no
     * action here.
     */
    private void showHeadImageMenu() {
        List<CommonMenu4Lc> menuList = new ArrayList<CommonMenu4Lc>();

        CommonMenu4Lc btnTakePhoto = new CommonMenu4Lc();
        btnTakePhoto.setStringId(R.string.user_account_info_take_picture);
        btnTakePhoto.setColorId(R.color.user_module_common_text_color_black);
        btnTakePhoto.setDrawId(R.drawable.user_module_greyline_btn);
        btnTakePhoto.setTextSize(getResources().getDimensionPixelSize(R.dimen.user_module_text_size_large));
        menuList.add(btnTakePhoto);

        CommonMenu4Lc btnSelectFromAlbum = new CommonMenu4Lc();
        btnSelectFromAlbum.setStringId(R.string.user_account_info_select_from_album);
        btnSelectFromAlbum.setColorId(R.color.user_module_common_text_color_black);
        btnSelectFromAlbum.setDrawId(R.drawable.user_module_greyline_btn);
        btnSelectFromAlbum.setTextSize(getResources().getDimensionPixelSize(R.dimen.user_module_text_size_large));
        menuList.add(btnSelectFromAlbum);

        CommonMenu4Lc btnCancel = new CommonMenu4Lc();
        btnCancel.setStringId(R.string.common_button_cancel);
        btnCancel.setColorId(R.color.user_module_common_text_color_black);
        btnCancel.setTextSize(getResources().getDimensionPixelSize(R.dimen.user_module_text_size_large));
        // The 10dp top margin sets the cancel entry apart from the two actions above it.
        btnCancel.setMargins(0, getResources().getDimensionPixelSize(R.dimen.user_module_dp_10), 0, 0);
        btnCancel.setDrawId(R.drawable.user_module_greyline_btn);
        menuList.add(btnCancel);


        BottomMenuDialog menuDialog = new BottomMenuDialog();
        menuDialog.setOnItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onItemClick(CommonMenu4Lc clickedItem) {
                // Square 1:1 crop scaled to a 200 by 200 pixel output. Both the camera and the
                // gallery path share this one object.
                CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setOutputX(200).setOutputY(200).create();
                int stringId = clickedItem.getStringId();
                if (stringId == R.string.user_account_info_take_picture) {// 拍照
                    // Storage permission is checked first. If it is missing it is requested, and
                    // the same action is repeated inside onGranted, so nothing starts until it is
                    // granted.
                    if (PermissionManager.hasStoragePermission(getApplicationContext())) {
                        // takePhotoWithCrop still asks for camera permission on top of the storage
                        // check done here.
                        takePhotoWithCrop(UnifiedApiProviders.getAppProvider().getPhotoOutputUri(), cropOptions);
                    } else {
                        permissionRequester.requestPermissions(PermissionManager.getStoragePermissions(), new DefaultPermissionCallback() {
                            @Override
                            public void onGranted() {
                                takePhotoWithCrop(UnifiedApiProviders.getAppProvider().getPhotoOutputUri(), cropOptions);
                            }
                        });
                    }
                } else if (stringId == R.string.user_account_info_select_from_album) {// 本地相册
                    if (PermissionManager.hasStoragePermission(getApplicationContext())) {
                        // Gallery picking needs only storage permission, so it calls the TakePhoto
                        // helper directly with the same output URI and crop.
                        getTakePhoto().pickFromGalleryWithCrop(UnifiedApiProviders.getAppProvider().getPhotoOutputUri(), cropOptions);
                    } else {
                        permissionRequester.requestPermissions(PermissionManager.getStoragePermissions(), new DefaultPermissionCallback() {
                            @Override
                            public void onGranted() {
                                getTakePhoto().pickFromGalleryWithCrop(UnifiedApiProviders.getAppProvider().getPhotoOutputUri(), cropOptions);
                            }
                        });
                    }
                }
            }
        });

        Bundle bundle = new Bundle();
        // The dialog reads its entries from arguments under "BUTTON_KEY_LIST". The cast holds
        // because menuList was created as an ArrayList.
        bundle.putParcelableArrayList("BUTTON_KEY_LIST", (ArrayList<? extends Parcelable>) menuList);
        menuDialog.setArguments(bundle);
        menuDialog.setCancelOnTouchOutside(true);
        // The simple class name is used as the fragment tag.
        menuDialog.show(getSupportFragmentManager().beginTransaction(), BottomMenuDialog.class.getSimpleName());

    }

    /**
     * The title was set up with 0 as its right-side id, so a click with id 0 closes the screen and
     * any other id is ignored.
     */
    @Override
    public void onTitleClick(int rightId) {
        if (rightId == 0) {
            finish();
        }
    }

    /**
     * Cancelling a capture or pick reopens the picture menu so the user can choose again or cancel
     * from the menu.
     */
    @Override
    public void takeCancel() {
        super.takeCancel();
        showHeadImageMenu();
    }

    /**
     * Starts WeChat authorization through the account provider with an empty type string. Return 0
     * marks the request pending. 22003 and 22002 are mapped to the low-version and not-installed
     * toasts. Any other non-zero value gives no feedback and leaves the flag clear, so the user
     * can retry.
     */
    private void authorizeWeixin() {
        if (weixinAuthPending) {
            return;
        }
        int ret = UnifiedApiProviders.getAccountCustomProvider().loginWithThirdParty(AccountInfoActivity.this, "");
        if (ret == 0) {
            weixinAuthPending = true;
        } else if (ret == 22003) {
            showToastById(R.string.user_third_login_weixin_low_version);
        } else if (ret == 22002) {
            showToastById(R.string.user_third_login_weixin_not_installed);
        }
    }

    /**
     * Passes "facebook_unbind" to the provider's third-party login and ignores its return value;
     * nothing on this screen changes until a later result or event arrives.
     */
    private void unbindFacebook() {
        UnifiedApiProviders.getAccountCustomProvider().loginWithThirdParty(this, "facebook_unbind");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptWeiXinAuthCode(WeiXinAuthCodeEvent event) {
        weixinAuthPending = false;
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptFacebookAuthCode(FacebookAuthCodeEvent event) {
        throw null;
    }


    /**
     * The base class handles every result first. A RESULT_OK result with one of this screen's
     * request codes is handled below and returns. Everything else, including cancelled results,
     * goes to the provider's onThirdPartyResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Redraws at once from the locally cached user, then fetches the latest copy from the
            // server, which redraws again when it arrives.
            if (requestCode == REQUEST_BIND_ACCOUNT) {// 绑定手机或邮箱后的返回
                userInfo = loadCurrentUser();
                refreshViews();
                requestUserInfo();
                return;
            } else if (requestCode == REQUEST_NICKNAME) {//昵称改变返回
                // updateNickname accepts a null extra, but data itself must be present for
                // RESULT_OK on this request.
                updateNickname(data.getStringExtra("USER_MODULE_NICK_NAME"));
                return;
            } else if (requestCode == REQUEST_CHANGE_ACCOUNT) {// 绑定手机或邮箱后的返回
                // Same reload as a plain bind, but first announces the account change on the
                // default EventBus.
                EventBus.getDefault().post(new AccountChangedEvent(""));
                userInfo = loadCurrentUser();
                refreshViews();
                requestUserInfo();
                return;
            } else if (requestCode == REQUEST_UNBIND_ACCOUNT) {// 解绑或修改手机和邮箱后的返回
                // Returns result code 8002 to the caller and closes. Third-party users
                // additionally get an AccountUnbindEvent posted before finish.
                setResult(8002);
                if (thirdPartyLogin) {
                    EventBus.getDefault().post(new AccountUnbindEvent(""));
                }
                finish();
                return;
            } else if (requestCode == REQUEST_COUNTRY) {// 选择国家返回
                // Only the country row is redrawn; the other sections keep their current state.
                userInfo = loadCurrentUser();
                setupCountry();
                return;
            }
        }

        UnifiedApiProviders.getAccountCustomProvider().onThirdPartyResult(requestCode, resultCode, data);
    }

    /**
     * Back icon on the left, no right-side button (0), and the account-info title; clicks route to
     * onTitleClick.
     */
    private void initTitle() {
        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        title.initView(R.drawable.user_module_title_back,
                0, R.string.user_account_info_account_info);
        title.setOnTitleClickListener(this);
    }

    /**
     * Restored state is preferred over the provider, so edits held in userInfo, such as a changed
     * nickname, survive recreation.
     */
    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            userInfo = loadCurrentUser();
        } else {
            userInfo = (UniUserInfo) savedInstanceState.getSerializable("USER_INFO");
        }

        int loginType = UnifiedApiProviders.getAppProvider().getLoginType();
        thirdPartyLogin = loginType == 1;

        // With no user there is nothing to show, so the screen finishes and returns before the
        // permission helper is created.
        if (userInfo == null) {
            finish();
            return;
        } else {
            if (thirdPartyLogin) {
                // The head picture is kept locally as the user id plus ".jpg"; for example, user
                // id 42 gives "42.jpg" in the provider's head icon directory.
                headImageFile = new File(UnifiedApiProviders.getAppProvider().getHeadIconDir(), String.valueOf(userInfo.getUserId()) + ".jpg");
            }
        }

        permissionRequester = new PermissionHelper(this);
    }

    /**
     * Starts from the default head drawable so a missing file or a failed download leaves the
     * placeholder. Third-party users read the cached local file synchronously; other users load
     * from the URL asynchronously.
     */
    private void setupHeadImage() {
        headImage = findViewById(R.id.head_img);
        headImage.setImageResource(R.drawable.mobile_common_default_user_head);
        if (thirdPartyLogin) {
            // wrap prefixes the file scheme to the path, so the result is not empty for any path
            // string.
            String uri = ImageDownloader.Scheme.FILE.wrap(headImageFile.getPath());
            if (!TextUtils.isEmpty(uri)) {
                // A missing or unreadable file yields null here, and the placeholder set above
                // stays.
                Bitmap photo = BitmapUtils.decodeFile(headImageFile.getPath());
                if (photo != null) {
                    headImage.setImageBitmap(photo);
                }
            }
        } else {
            if (userInfo.getUserIcon() != null) {
                // loadImage is asynchronous. Only onLoadingComplete changes the view, so failures
                // and cancellations keep the placeholder.
                ImageLoader.getInstance().loadImage(userInfo.getHeadIconUrl(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String url, View view) {}

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {}

                    @Override
                    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                        headImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {}
                });
            }
        }

        // Tapping anywhere in the head row opens the take-photo or album menu.
        headImageLayout = (RelativeLayout) findViewById(R.id.head_img_layout);
        headImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeadImageMenu();
            }
        });
    }

    /**
     * Shows the cached nickname; the row opens the nickname editor, whose result returns under
     * REQUEST_NICKNAME.
     */
    private void setupNickname() {
        nicknameText = findViewById(R.id.nickname_tv);
        nicknameText.setText(userInfo.getNickName());
        nicknameLayout = findViewById(R.id.nickname_layout);
        nicknameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNicknameEditor();
            }
        });
    }

    /**
     * A non-third-party user without an email gets no email row at all; third-party users always
     * get it. The state from UserModuleUtils picks the label and click action: 2 plain bind, 5
     * change, 4 unbind, 3 bind through the change flow. Any other value makes the row visible but
     * leaves its text and listener untouched.
     */
    private void setupEmailSection() {
        if (!thirdPartyLogin && TextUtils.isEmpty(userInfo.getEmail())) {
            return;
        }
        bindEmailLayout = (RelativeLayout) findViewById(R.id.rl_bind_email);
        bindEmailLayout.setVisibility(View.VISIBLE);
        emailText = (TextView) findViewById(R.id.tv_email);
        bindEmailText = (TextView) findViewById(R.id.tv_bind_email);

        int bindEmailState = UserModuleUtils.getEmailState(userInfo.getEmail(), userInfo.getPhone(), thirdPartyLogin);
        if (bindEmailState == 2) {
            setupEmailBind();
        } else if (bindEmailState == 5) {
            setupEmailChange();
        } else if (bindEmailState == 4) {
            showEmailUnbind();
        } else if (bindEmailState == 3) {
            showBindEmailEmpty();
        }
    }

    /**
     * Reached only for non-third-party users. The phone state uses the phone and email values and
     * has no unbind case: 2 plain bind, 5 change, 3 bind through the change flow.
     */
    private void setupPhoneSection() {
        bindPhoneLayout = (RelativeLayout) findViewById(R.id.rl_bindphone);
        bindPhoneLayout.setVisibility(View.VISIBLE);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        bindPhoneText = (TextView) findViewById(R.id.tv_bindphone);

        int bindPhoneState = UserModuleUtils.getPhoneState(userInfo.getPhone(), userInfo.getEmail());
        if (bindPhoneState == 2) {
            setupPhoneBind();
        } else if (bindPhoneState == 5) {
            setupPhoneChange();
        } else if (bindPhoneState == 3) {
            showBindPhoneEmpty();
        }
    }

    /**
     * One shared row serves both providers; the login type decides whether it describes Facebook
     * or WeChat.
     */
    private void setupThirdPartySection() {
        bindThirdLayout = (RelativeLayout) findViewById(R.id.rl_bind_third);
        thirdTypeText = (TextView) findViewById(R.id.tv_third_type);
        weixinText = (TextView) findViewById(R.id.tv_weixin);
        bindWeixinText = (TextView) findViewById(R.id.tv_bind_weixin);

        if (thirdPartyLogin) {
            showFacebookBinding();
        } else {
            showWeixinBinding();
        }
    }

    /**
     * Hides the row when no Facebook name is stored. Otherwise it shows the name with an unbind
     * action that may first send the user to bind an email.
     */
    private void showFacebookBinding() {
        String facebookName = userInfo.getFacebookName();
        if (TextUtils.isEmpty(facebookName)) {
            bindThirdLayout.setVisibility(View.GONE);
        } else {
            bindThirdLayout.setVisibility(View.VISIBLE);
            bindWeixinText.setText(R.string.user_account_info_unbind);
            bindWeixinText.setSelected(true);
            weixinText.setVisibility(View.VISIBLE);
            weixinText.setText(facebookName);
            thirdTypeText.setText(R.string.user_account_info_facebook);
            bindWeixinText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 列表不为空且未绑定邮箱时，先提示绑定邮箱
                    int ret = UnifiedApiProviders.getDeviceProvider().getDeviceList(true, true).size();
                    // Example: with 0 devices the confirmation shows whatever the email is. With 3
                    // devices it shows only if an email is set; with 3 devices and an empty email,
                    // promptBindEmail runs instead.
                    if (ret == 0 || !TextUtils.isEmpty(userInfo.getEmail())) {
                        confirmUnbindFacebook();
                    } else {
                        promptBindEmail();
                    }
                }
            });
        }
    }

    /**
     * Same row layout as Facebook but without the device check: a stored WeChat name always leads
     * straight to the unbind confirmation.
     */
    private void showWeixinBinding() {
        String weixinName = userInfo.getWeixinName();
        if (TextUtils.isEmpty(weixinName)) {
            bindThirdLayout.setVisibility(View.GONE);
        } else {
            bindThirdLayout.setVisibility(View.VISIBLE);
            bindWeixinText.setText(R.string.user_account_info_unbind);
            bindWeixinText.setSelected(true);
            weixinText.setVisibility(View.VISIBLE);
            weixinText.setText(weixinName);
            thirdTypeText.setText(R.string.user_account_info_wechat);
            bindWeixinText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmUnbindWeixin();
                }
            });
        }
    }

    /**
     * An unknown country code gives a null name and leaves the previous text in place. The row is
     * made visible here, since only third-party users reach this method.
     */
    private void setupCountry() {
        countryText = (TextView) findViewById(R.id.country_tv);
        String countryName = CountryUtils.getCountryName(userInfo.getCountry());
        if (countryName != null) {
            countryText.setText(countryName);
        }
        countryLayout = (RelativeLayout) findViewById(R.id.country_layout);
        countryLayout.setVisibility(View.VISIBLE);
        countryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnifiedApiProviders.getAppProvider().startCountrySelect(AccountInfoActivity.this, REQUEST_COUNTRY, false);
            }
        });
    }

    /**
     * The cancel button has no listener. Confirming calls unbindFacebook, which hands off to the
     * provider.
     */
    private void confirmUnbindFacebook() {
        int titleId = R.string.user_account_info_do_you_confirm_to_unbind_facebook;
        new com.mm.android.mobilecommon.dialog.AlertDialog2.Builder(context)
                .setTitle(titleId).setLeftButton(R.string.common_button_cancel, null)
                .setRightButton(R.string.user_account_info_unbind, new com.mm.android.mobilecommon.dialog.AlertDialog2.OnButtonClickListener() {

                    @Override
                    public void onButtonClick(com.mm.android.mobilecommon.dialog.AlertDialog2 dialog, int whichBtn, boolean isCheckBtn) {
                        unbindFacebook();
                    }
                }).build().show(getSupportFragmentManager(), null);
    }

    /**
     * Confirming does not call an unbind API; it starts WeChat authorization through
     * authorizeWeixin.
     */
    private void confirmUnbindWeixin() {
        int titleId = R.string.user_account_info_do_you_confirm_to_unbind_wechat;
        new com.mm.android.mobilecommon.dialog.AlertDialog2.Builder(context)
                .setTitle(titleId).setLeftButton(R.string.common_button_cancel, null)
                .setRightButton(R.string.user_account_info_unbind, new com.mm.android.mobilecommon.dialog.AlertDialog2.OnButtonClickListener() {

                    @Override
                    public void onButtonClick(com.mm.android.mobilecommon.dialog.AlertDialog2 dialog, int whichBtn, boolean isCheckBtn) {
                        authorizeWeixin();
                    }
                }).build().show(getSupportFragmentManager(), null);
    }

    /**
     * The confirming button starts the email flow with type 3 under REQUEST_CHANGE_ACCOUNT, the
     * same route as showBindEmailEmpty. A successful return therefore posts AccountChangedEvent
     * and reloads.
     */
    private void promptBindEmail() {
        new com.mm.android.mobilecommon.dialog.AlertDialog2.Builder(context)
                .setTitle(R.string.user_account_info_please_bind_email_for_normal_use)
                .setLeftButton(R.string.common_button_cancel, null)
                .setRightButton(R.string.user_account_info_unbind, new com.mm.android.mobilecommon.dialog.AlertDialog2.OnButtonClickListener() {

                    @Override
                    public void onButtonClick(com.mm.android.mobilecommon.dialog.AlertDialog2 dialog, int whichBtn, boolean isCheckBtn) {
                        // Email actions pass ACCOUNT_EMAIL as the first argument and phone actions
                        // pass ACCOUNT_PHONE. requestAccountChange relies on this when getAccountType
                        // returns ACCOUNT_PHONE for phone.
                        int action = UserModuleUtils.buildVerificationType(UserModuleUtils.ACCOUNT_EMAIL, 3);
                        // Opens the change screen for an email bind; the result returns under
                        // REQUEST_CHANGE_ACCOUNT.
                        UserChangeActivity.startForResult(AccountInfoActivity.this, action, REQUEST_CHANGE_ACCOUNT);
                    }
                }).build().show(getSupportFragmentManager(), null);
    }

    /**
     * The title uses the phone wording only for AccountType.Phone and the email wording for every
     * other type. Confirming sends a validation code before anything changes.
     */
    private void confirmChangeAccount(final UniAccountUniversalInfo info, final int action) {
        final int titleId = info.getAccountType() == UniAccountUniversalInfo.AccountType.Phone ?
                R.string.user_account_info_do_you_confirm_to_change_phone_number :
                R.string.user_account_info_do_you_confirm_to_change_email_address;
        new com.mm.android.mobilecommon.dialog.AlertDialog2.Builder(context)
                .setTitle(titleId).setLeftButton(R.string.common_button_cancel, null)
                .setRightButton(R.string.user_account_info_change, new com.mm.android.mobilecommon.dialog.AlertDialog2.OnButtonClickListener() {

                    @Override
                    public void onButtonClick(com.mm.android.mobilecommon.dialog.AlertDialog2 dialog, int whichBtn, boolean isCheckBtn) {
                        requestAccountChange(info, action);
                    }
                }).build().show(getSupportFragmentManager(), null);
    }

    /**
     * Same flow as confirmChangeAccount with unbind wording. Both end in requestAccountChange and
     * return under REQUEST_UNBIND_ACCOUNT.
     */
    private void confirmUnbindAccount(final UniAccountUniversalInfo info, final int action) {
        final int titleId = info.getAccountType() == UniAccountUniversalInfo.AccountType.Phone ?
                R.string.user_account_info_do_you_confirm_to_unbind_phone_number :
                R.string.user_account_info_do_you_confirm_to_unbind_email_address;
        new com.mm.android.mobilecommon.dialog.AlertDialog2.Builder(context)
                .setTitle(titleId).setLeftButton(R.string.common_button_cancel, null)
                .setRightButton(R.string.user_account_info_unbind, new com.mm.android.mobilecommon.dialog.AlertDialog2.OnButtonClickListener() {

                    @Override
                    public void onButtonClick(com.mm.android.mobilecommon.dialog.AlertDialog2 dialog, int whichBtn, boolean isCheckBtn) {
                        requestAccountChange(info, action);
                    }
                }).build().show(getSupportFragmentManager(), null);
    }

    /**
     * A null nickname is stored as an empty string, so the text view never receives null from this
     * path.
     */
    private void updateNickname(String nickname) {
        if (nickname != null) {
            userInfo.setNickName(nickname);
        } else {
            userInfo.setNickName("");
        }
        nicknameText.setText(userInfo.getNickName());
    }

    /**
     * Every reload on this screen reads the provider's cached user through here; a null return is
     * handled only in initData.
     */
    private UniUserInfo loadCurrentUser() {
        return UnifiedApiProviders.getAccountProvider().getUserInfo();
    }

    /**
     * Sends the whole current user as a Serializable under "USER_INFO". The new name comes back in
     * the "USER_MODULE_NICK_NAME" extra.
     */
    private void openNicknameEditor() {
        Intent intent = new Intent();
        intent.setClass(this, AccountNickNameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("USER_INFO", userInfo);
        intent.putExtras(bundle);
        startActivityForResultWithAnim(intent, REQUEST_NICKNAME);
    }

    /**
     * Unselected "bind" label with the address hidden, since there is no address to show.
     */
    private void setupEmailBind() {
        bindEmailText.setText(R.string.user_account_info_bind);
        bindEmailText.setSelected(false);
        emailText.setVisibility(View.GONE);
        bindEmailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second argument 2 marks a plain bind. It returns under REQUEST_BIND_ACCOUNT, which
                // reloads the user and then refetches from the server.
                int action = UserModuleUtils.buildVerificationType(UserModuleUtils.ACCOUNT_EMAIL, 2);
                UserChangeActivity.startForResult(AccountInfoActivity.this, action, REQUEST_BIND_ACCOUNT);
            }
        });
    }

    /**
     * Phone counterpart of setupEmailBind: type 2 under REQUEST_BIND_ACCOUNT, which reloads and
     * refetches but posts no event.
     */
    private void setupPhoneBind() {
        bindPhoneText.setText(R.string.user_account_info_bind);
        bindPhoneText.setSelected(false);
        phoneText.setVisibility(View.GONE);
        bindPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a plain phone bind from ACCOUNT_PHONE and type 2.
                int action = UserModuleUtils.buildVerificationType(UserModuleUtils.ACCOUNT_PHONE, 2);
                UserChangeActivity.startForResult(AccountInfoActivity.this, action, REQUEST_BIND_ACCOUNT);
            }
        });
    }

    /**
     * Shows the formatted current address with a selected "change" label. The fast double-click
     * guard keeps a quick second tap from stacking two confirmation dialogs.
     */
    private void setupEmailChange() {
        bindEmailText.setText(R.string.user_account_info_change);
        bindEmailText.setSelected(true);
        emailText.setVisibility(View.VISIBLE);
        emailText.setText(StringUtils.formatEmail(userInfo.getEmail()));
        bindEmailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                int action = UserModuleUtils.buildVerificationType(UserModuleUtils.ACCOUNT_EMAIL, 6);
                // The change info carries the current address and the ChangeAccount usage;
                // requestAccountChange sends it to request the validation code.
                UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.ChangeAccount);
                confirmChangeAccount(info, action);
            }
        });
    }

    /**
     * Phone counterpart of setupEmailChange: type 6 and the ChangeAccount usage, built from the
     * current phone number.
     */
    private void setupPhoneChange() {
        bindPhoneText.setText(R.string.user_account_info_change);
        bindPhoneText.setSelected(true);
        phoneText.setVisibility(View.VISIBLE);
        phoneText.setText(StringUtils.formatPhone(userInfo.getPhone()));
        bindPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int action = UserModuleUtils.buildVerificationType(UserModuleUtils.ACCOUNT_PHONE, 6);
                UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangePhoneInfo(userInfo.getPhone(), UniAccountUniversalInfo.Usage.ChangeAccount);
                confirmChangeAccount(info, action);
            }
        });
    }

    /**
     * Type 3 returns under REQUEST_CHANGE_ACCOUNT rather than REQUEST_BIND_ACCOUNT, so success
     * also posts AccountChangedEvent.
     */
    private void showBindEmailEmpty() {
        bindEmailText.setText(R.string.user_account_info_bind);
        bindEmailText.setSelected(false);
        emailText.setVisibility(View.GONE);
        bindEmailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int action = UserModuleUtils.buildVerificationType(UserModuleUtils.ACCOUNT_EMAIL, 3);
                UserChangeActivity.startForResult(AccountInfoActivity.this, action, REQUEST_CHANGE_ACCOUNT);
            }
        });
    }

    /**
     * Same layout as the change state, but with the unbind label, type 4 and the UnBindAccount
     * usage, routed through the unbind confirmation.
     */
    private void showEmailUnbind() {
        bindEmailText.setText(R.string.user_account_info_unbind);
        bindEmailText.setSelected(true);
        emailText.setVisibility(View.VISIBLE);
        emailText.setText(StringUtils.formatEmail(userInfo.getEmail()));
        bindEmailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                int action = UserModuleUtils.buildVerificationType(UserModuleUtils.ACCOUNT_EMAIL, 4);
                UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.UnBindAccount);
                confirmUnbindAccount(info, action);
            }
        });
    }

    /**
     * Phone counterpart of showBindEmailEmpty, using ACCOUNT_PHONE with type 3 under
     * REQUEST_CHANGE_ACCOUNT.
     */
    private void showBindPhoneEmpty() {
        bindPhoneText.setText(R.string.user_account_info_bind);
        bindPhoneText.setSelected(false);
        phoneText.setVisibility(View.GONE);
        bindPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int action = UserModuleUtils.buildVerificationType(UserModuleUtils.ACCOUNT_PHONE, 3);
                UserChangeActivity.startForResult(AccountInfoActivity.this, action, REQUEST_CHANGE_ACCOUNT);
            }
        });
    }

    /**
     * Shows progress and asks the server for a fresh account. If the activity is finishing, the
     * callback returns before touching views or dismissing progress.
     */
    private void requestUserInfo() {
        showProgress(R.layout.user_module_common_progressdialog_layout);
        UnifiedApiProviders.getAccountProvider().refreshAccount(new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                int what = msg.what;
                Object result = msg.obj;
                // what 1 is success. A success whose obj is not a UniUserInfo is ignored, while
                // any other what casts obj to BusinessException for the toast.
                if (what == 1) {
                    if (result instanceof UniUserInfo) {
                        userInfo = (UniUserInfo) result;
                        refreshViews();
                    }
                } else {
                    BusinessException exception = (BusinessException) result;
                    showToast2(ErrorMessageResolver.getErrorMessage(exception, AccountInfoActivity.this));
                }
            }
        });
    }

    /**
     * A validation code is sent before the change screen opens. Both change and unbind open it
     * under REQUEST_UNBIND_ACCOUNT, so either one, on success, returns 8002 and closes this
     * screen.
     */
    private void requestAccountChange(final UniAccountUniversalInfo info, final int action) {
        showProgress(R.layout.user_module_common_progressdialog_layout);
        UnifiedApiProviders.getAccountProvider().sendValidCode(info, new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                if (msg.what == 1) {
                    UserChangeActivity.startWithParameter(AccountInfoActivity.this, action, info, REQUEST_UNBIND_ACCOUNT);
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    // Error 2026 opens the validation-code dialog instead of a toast; all other
                    // errors show the resolved message.
                    if (exception.errorCode == 2026) {
                        // Any account type other than ACCOUNT_PHONE is treated as email.
                        String changeType = UserModuleUtils.getAccountType(action) == UserModuleUtils.ACCOUNT_PHONE ? "GetValidCodeToPhone" : "GetValidCodeToEmail";
                        ValidCodeDialogs.show(AccountInfoActivity.this, changeType);
                    } else {
                        showToast2(ErrorMessageResolver.getErrorMessage(exception, AccountInfoActivity.this));
                    }
                }
            }
        });
    }

    /**
     * The layout must be set before refreshViews looks up views, and initData must fill userInfo
     * and thirdPartyLogin before any section reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_activity_user_info_layout);
        initData(savedInstanceState);
        initTitle();
        refreshViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with initData, which reads this key back when savedInstanceState is not null.
        outState.putSerializable("USER_INFO", userInfo);
    }

    /**
     * Camera permission is requested on every call, even after the storage check. Capture with
     * crop starts only from onGranted, using the captured URI and options.
     */
    private void takePhotoWithCrop(final Uri outputUri, final CropOptions cropOptions) {
        permissionRequester.requestPermissions(new String[]{Manifest.permission.CAMERA}, new DefaultPermissionCallback() {
            @Override
            public void onGranted() {
                getTakePhoto().captureWithCrop(outputUri, cropOptions);
            }
        });

    }

    /**
     * Encodes the bytes with CodecUtils and uploads them. This callback reports status in arg1,
     * not what, and dismisses progress before the destroyed check, so the dialog is closed in
     * every case.
     */
    private void uploadHeadImage(final byte[] imageData) {
        showProgress(R.layout.user_module_common_progressdialog_layout);
        final String photo = CodecUtils.encode(imageData);
        UnifiedApiProviders.getAccountProvider().uploadHeadIcon(photo, new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                dismissProgress();
                if (isActivityDestroyed()) {
                    return;
                }
                int result = msg.arg1;
                // arg1 0 still counts as failure unless obj is a UniUserInfo, so a success without
                // a user shows the failure toast.
                if (result == 0) {
                    if (msg.obj == null || !(msg.obj instanceof UniUserInfo)) {
                        showToastById(R.string.user_account_info_update_failed);
                    } else {
                        showToastById(R.string.user_account_info_update_success);
                        userInfo = (UniUserInfo) msg.obj;

                        if (thirdPartyLogin) {
                            // Third-party users keep the picture only locally, so the uploaded
                            // bytes are decoded and written to headImageFile.
                            // LCConfiguration.UPDATE_PHOTO_ACTION is then posted on the default
                            // EventBus.
                            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                            ImageFileUtils.saveBitmap(headImageFile.getPath(), decodeByteArray);
                            EventBus.getDefault().post(LCConfiguration.UPDATE_PHOTO_ACTION);
                        }

                        // Redraws only the head section, from the file for third-party users or
                        // from the returned user's URL for others.
                        setupHeadImage();
                    }
                } else {
                    BusinessException exception = (BusinessException) msg.obj;
                    String toast = ErrorMessageResolver.getErrorMessage(exception, AccountInfoActivity.this);
                    showToast2(toast);
                }
            }
        });
    }

    /**
     * Uses the compressed copy when TakePhoto produced one and the original path otherwise, then
     * reads the file fully into memory for the upload.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        TImage image = result.getImage();
        String path = image.isCompressed() ? image.getCompressPath() : image.getOriginalPath();
        byte[] imageData = TImageFiles.readFileBytes(path);
        uploadHeadImage(imageData);
    }

    /**
     * Only delegates to the base class; unlike takeCancel, it does not reopen the picture menu.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }
}
