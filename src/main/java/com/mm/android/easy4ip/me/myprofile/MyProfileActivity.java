/*
 * Shows the signed-in account's profile screen and routes its actions. initViews reads the user
 * info once, binds every clickable row to a single ProfileClickListener, and fills in the email,
 * avatar and country. onResume refreshes the nickname label. The listener calls back through the
 * MyProfileNavigator methods here to open pages, show the photo popup, toggle loading and report
 * errors. Camera, gallery and crop results come back through onActivityResult, which chains them
 * through photoUri and hands the cropped bytes to the listener for upload; the country page also
 * returns there.
 */
package com.mm.android.easy4ip.me.myprofile;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.me.myprofile.presenter.ProfileClickListener;
import com.mm.android.easy4ip.me.myprofile.view.MyProfileNavigator;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.views.MLImageView;
import com.mm.android.easy4ip.share.views.popwindow.TakePhotoOptionPopup;
import com.mm.android.easy4ip.share.views.popwindow.PopWindowFactory;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyProfileActivity extends BaseActivity implements MyProfileNavigator {
    @ViewInject(R.id.me_myprofile_title)
    private CommonTitle titleBar;
    @ViewInject(R.id.me_myprofile_name_ll)
    private LinearLayout nameLayout;
    @ViewInject(R.id.me_myprofile_password)
    private TextView passwordText;
    @ViewInject(R.id.me_myprofile_photo_ll)
    private LinearLayout photoLayout;
    @ViewInject(R.id.me_myprofile_photo)
    private MLImageView photoView;
    @ViewInject(R.id.me_myprofile_email)
    private TextView emailText;
    @ViewInject(R.id.me_myprofile_name)
    private TextView nickNameText;
    @ViewInject(R.id.me_myprofile_country_layout)
    private LinearLayout countryLayout;
    @ViewInject(R.id.me_myprofile_country_tx)
    private TextView countryText;
    @ViewInject(R.id.me_myprofile_account_unfold)
    private ImageView accountUnfold;
    @ViewInject(R.id.me_myprofile_photo_unfold)
    private ImageView photoUnfold;
    @ViewInject(R.id.me_myprofile_name_unfold)
    private ImageView nameUnfold;
    /**
     * Receives every click on this screen and uploads the avatar. It is created in initViews, so
     * it is null until onCreate has run.
     */
    private ProfileClickListener presenter;
    /**
     * Fetched once in initViews. onResume reads its nickname again on each resume.
     */
    private UniUserInfo userInfo;
    /**
     * Empty means no country is set, and openCountryPage then sends an empty name. After a country
     * result it holds the name from the result extra, not the code read in initViews.
     */
    private String country;
    private TakePhotoOptionPopup popWindow;
    /**
     * Set from cropImage's return by the camera or gallery case, then read by the crop-done case.
     */
    private Uri photoUri;
    /**
     * Avatar file on disk, fixed in initViews and read by showSavedPhoto.
     */
    private File photoFile;

    /**
     * Parses the countries XML resource into maps, taking "name" from an item's name attribute and
     * "value" from its text. For example, an item with name="A" and text B gives {name=A,
     * value=B}. Only item start tags count; other tags are passed over.
     */
    private List<Map<String, String>> loadCountries() {
        List<Map<String, String>> countriesList = new ArrayList<Map<String, String>>();
        XmlResourceParser xmlParser = this.getResources().getXml(R.xml.countries);
        if (xmlParser != null) {
            try {

                while (xmlParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                    if (xmlParser.getEventType() == XmlPullParser.START_TAG) {
                        String countryName = xmlParser.getName();
                        if (countryName.equals("item")) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("name", xmlParser.getAttributeValue(null, "name"));
                            // nextText leaves the parser on the item's end tag, so the next()
                            // below moves past it.
                            map.put("value", xmlParser.nextText());
                            countriesList.add(map);
                        }
                    }
                    xmlParser.next();
                }

            } catch (Exception e) {
                // A parse error stops the walk, and the items read so far are still returned; the
                // list is empty if none were read.
                e.printStackTrace();
            } finally {
                // Closes the parser whether or not parsing failed.
                xmlParser.close();
            }
        }
        return countriesList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initViews runs after it and uses the
        // injected view fields, so they must be bound by then.
        setContentView(R.layout.me_myprofile);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        userInfo = UnifiedApiProviders.getAccountProvider().getUserInfo();
        String s = PathUtils.getPhotoDir();
        // The cached avatar is the account's user id plus ".jpg" in the photo directory, the file
        // CommonHelper.saveAccountAvatar writes after an upload. showSavedPhoto reads this same file.
        photoFile = new File(s, userInfo.getUserId() + ".jpg");
        presenter = new ProfileClickListener(this, this);
        // All the rows below share one listener, which tells them apart by view id.
        photoView.setOnClickListener(presenter);
        photoLayout.setOnClickListener(presenter);
        nameLayout.setOnClickListener(presenter);
        passwordText.setOnClickListener(presenter);
        titleBar.setLeftListener(presenter);
        countryLayout.setOnClickListener(presenter);
        emailText.setText(userInfo.getEmail());
        showSavedPhoto();
        // Any user type other than 0 gets a read-only profile. The country row is left clickable.
        if (userInfo.getUserType() != 0) {
            hideEditControls();
        }
        // This also stores the country in the field that openCountryPage checks. A code with no
        // match in the list leaves the label as the layout set it.
        if (!"".equals(country = userInfo.getCountry())) {
            // Looks the stored code up among the "value" entries and shows the matching "name".
            // For example, a stored value B with the item {name=A, value=B} shows A.
            List<Map<String, String>> countryList = loadCountries();
            for (int i = 0; i < countryList.size(); i++) {
                if (country.equals(countryList.get(i).get("value"))) {
                    String countryName = countryList.get(i).get("name");
                    countryText.setText(countryName);
                    break;
                }
            }
        } else {
            // 国家为空时显示提示文字
            countryText.setText(getResources().getString(R.string.common_please_choose));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the label is redrawn from userInfo each time the screen shows
        // again. An empty nickname falls back to the email.
        String newName = userInfo.getNickName();
        if (newName.length() == 0)
            nickNameText.setText(userInfo.getEmail());
        else
            nickNameText.setText(newName);
    }

    /**
     * Hides the password entry and the three arrow icons, and disables the photo and name rows.
     */
    public void hideEditControls() {
        passwordText.setVisibility(View.GONE);
        unfoldHide(photoUnfold);
        unfoldHide(nameUnfold);
        unfoldHide(accountUnfold);
        photoLayout.setEnabled(false);
        nameLayout.setEnabled(false);
    }

    private void unfoldHide(ImageView imageView) {
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void showPhotoPicker() {
        // The returned popup is kept so that onActivityResult can read the URI it chose for the
        // camera shot.
        popWindow = (TakePhotoOptionPopup) new PopWindowFactory().showPopWindow(this, true, AppConstant.PopWindowType.PhotoPOP, null);
    }

    @Override
    public void showToastMessage(String s) {
        showToastAsync(s);
    }

    @Override
    public void startPage(Class aClass) {
        // Opens the class with no extras and expects no result.
        startActivity(new Intent(this, aClass));

    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showError(String message, int errorCode) {
        showToast(message, errorCode);
    }

    @Override
    public void showSavedPhoto() {
        // The placeholder goes in first, so it stays when storage permission is missing or the
        // file is absent.
        photoView.setImageResource(R.drawable.me_nophoto_n);
        if (PermissionManager.hasStoragePermission(this) && photoFile.exists()) {
            // The wrapped path is used only for the emptiness check; decoding reads the plain file
            // path.
            String path = ImageDownloader.Scheme.FILE.wrap(photoFile.getPath());
            if (!TextUtils.isEmpty(path)) {
                Bitmap bitmap = BitmapUtils.decodeFile(photoFile.getPath());
                photoView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void showLoading() {
        // Shows the loading dialog while the avatar upload runs. hideLoading dismisses it.
        showLoadingDialog("", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled request returns here before its data is read.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Codes 143 and 142 both pass their image to cropImage and keep the URI it returns, and
        // 144 then reads that URI. Code 152 is the country page.
        switch (requestCode) {
            case 143:// 拍照
                if (null != popWindow && null != popWindow.getPhotoUri()) {
                    // The image is taken from the URI the popup chose, not from data.
                    photoUri = CommonHelper.cropImage(this, popWindow.getPhotoUri(), false, true);
                } else {
                    showToastMessage(getString(R.string.common_get_photo_failed));
                }
                break;
            case 142:// 相册选择
                if (null != data && null != data.getData()) {
                    photoUri = CommonHelper.cropImage(this, data.getData(), false, false);
                } else {
                    showToastMessage(getString(R.string.common_get_photo_failed));
                }
                break;

            case 144:// 裁剪完成
                if (photoUri != null) {
                    // If the bytes are null, the flow ends with no message. Otherwise the listener
                    // shows loading and uploads them.
                    byte[] bytes = CommonHelper.readBitmapBytes(this, photoUri);
                    if (bytes != null) {
                        presenter.setPhoto(bytes);
                    }
                } else {
                    showToastMessage(getString(R.string.common_get_photo_failed));
                }
                break;
            case 152:// 修改国家
                // The label and the country field change here. The name comes back in the "countryName" extra.
                String countryName = data.getStringExtra("countryName");
                countryText.setText(countryName);
                country = countryName;
                break;
        }
    }

    @Override
    public void openCountryPage(Context context, int requestCode) {
        // Only request code 152 opens a page; any other code does nothing.
        if (requestCode == 152) {// 修改国家Activity
            Intent intent = new Intent();
            intent.setClass(this, ModifyCountryActivity.class);
            if ("".equals(country)) {
                // 国家为空时传递空字符串
                intent.putExtra("countryName", "");
            } else {
                // 不为空时传递国家名称
                intent.putExtra("countryName", countryText.getText().toString());
            }
            // The result comes back to onActivityResult under the same code.
            startActivityForResult(intent, requestCode);
        }
    }
}
