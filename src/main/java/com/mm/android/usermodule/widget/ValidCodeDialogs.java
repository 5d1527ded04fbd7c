/*
 * Shows a picture captcha and checks the typed characters against it. show() builds the dialog,
 * displays it and asks the account provider for a picture; each picture that arrives sets codeId
 * and fills the image view. Confirm sends codeId, the trimmed input and the type to
 * checkValidCode. On success the dialog closes; on any other reply the user gets a message, the
 * input is cleared and a new picture is fetched. Replies that come after the activity starts
 * finishing are dropped.
 */
package com.mm.android.usermodule.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.error.ErrorMessageResolver;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.callback.ApiMessageCallback;

/**
 * The picture captcha the cloud asks for (error 2026) before it lets a login or a code request
 * through. The type names the request it unlocks: "Login", "GetValidCodeToPhone" or
 * "GetValidCodeToEmail". Once the typed characters are accepted the dialog closes and the user
 * repeats the request.
 */
public class ValidCodeDialogs {
    /**
     * Width and height the picture is requested at.
     */
    private static final int IMAGE_WIDTH = 200;
    private static final int IMAGE_HEIGHT = 80;

    private final Activity activity;
    private final String type;
    private final Dialog dialog;
    private final ImageView codeImage;
    private final EditText codeInput;
    /**
     * Set by each picture that loads and sent by submit(); it stays null until the first picture
     * arrives, so a confirm before then sends null.
     */
    private String codeId;

    public static ValidCodeDialogs show(Activity activity, String type) {
        ValidCodeDialogs dialogs = new ValidCodeDialogs(activity, type);
        // The dialog is shown before the first request because the picture callback ignores any
        // reply while the dialog is not showing.
        dialogs.dialog.show();
        dialogs.loadImage();
        return dialogs;
    }

    private ValidCodeDialogs(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
        dialog = new Dialog(activity, R.style.mobile_common_custom_dialog);
        dialog.setContentView(R.layout.user_module_dialog_valid_code);
        // Touching outside does not close the dialog; the cancel button does, and Dialog's default
        // back-key cancel still applies.
        dialog.setCanceledOnTouchOutside(false);
        codeImage = (ImageView) dialog.findViewById(R.id.valid_code_image);
        codeInput = (EditText) dialog.findViewById(R.id.valid_code_edit);
        final TextView confirm = (TextView) dialog.findViewById(R.id.valid_code_confirm);
        // Confirm stays disabled until the input holds a non-blank character.
        confirm.setEnabled(false);
        codeInput.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Trimmed, so input made only of spaces keeps confirm disabled; clearing the field
                // after a failed check disables it again.
                confirm.setEnabled(s.toString().trim().length() > 0);
            }
        });
        dialog.findViewById(R.id.valid_code_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refresh replaces both the picture and codeId.
                loadImage();
            }
        });
        dialog.findViewById(R.id.valid_code_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private void loadImage() {
        UnifiedApiProviders.getAccountProvider().getImageValidCode(IMAGE_WIDTH, IMAGE_HEIGHT, new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                // A reply arriving after cancel or while the activity finishes must not touch the
                // views or show a toast.
                if (activity.isFinishing() || !dialog.isShowing()) {
                    return;
                }
                // Success is what == 1 with the info object. codeId is updated even if the picture
                // cannot be decoded, and the old picture then stays on screen.
                if (msg.what == 1 && msg.obj instanceof UniImageValidCodeInfo) {
                    UniImageValidCodeInfo info = (UniImageValidCodeInfo) msg.obj;
                    codeId = info.getCodeId();
                    Bitmap bitmap = decode(info.getImage());
                    if (bitmap != null) {
                        codeImage.setImageBitmap(bitmap);
                    }
                } else if (msg.obj instanceof BusinessException) {
                    toast(ErrorMessageResolver.getErrorMessage((BusinessException) msg.obj, activity));
                }
            }
        });
    }

    private void submit() {
        String code = codeInput.getText().toString().trim();
        UnifiedApiProviders.getAccountProvider().checkValidCode(codeId, code, type, new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                // Unlike loadImage, only the activity is checked here, so a failed reply after
                // cancel still toasts and fetches a picture.
                if (activity.isFinishing()) {
                    return;
                }
                // Only what == 1 with Boolean.TRUE passes. Anything else falls through to the
                // retry path, which uses the server's message when there is one and a generic
                // prompt otherwise.
                if (msg.what == 1 && Boolean.TRUE.equals(msg.obj)) {
                    dialog.dismiss();
                } else {
                    if (msg.obj instanceof BusinessException) {
                        toast(ErrorMessageResolver.getErrorMessage((BusinessException) msg.obj, activity));
                    } else {
                        toast(activity.getString(R.string.user_verify_valid_code_input_captcha_code));
                    }
                    codeInput.setText("");
                    // A new picture and codeId are fetched for the next try.
                    loadImage();
                }
            }
        });
    }

    /**
     * The picture comes as base64 text.
     */
    private static Bitmap decode(String image) {
        // Null or empty text gives no bitmap.
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        try {
            // Malformed base64 throws IllegalArgumentException and yields null. decodeByteArray
            // also returns null for bytes that are not an image, so callers must check for null.
            byte[] bytes = Base64.decode(image, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void toast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
