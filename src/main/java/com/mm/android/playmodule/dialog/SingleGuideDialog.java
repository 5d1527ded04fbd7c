/*
 * Shows a single guide image over the screen until the user taps it, and records it under a
 * preference key. Builder collects gravity, top margin, image resource and key, and build copies
 * them into a new dialog. onCreateDialog inflates the tap layout, and attachGuide adds the image
 * to the FrameLayout parent of R.id.main. A tap removes the image, stores the key as true and
 * dismisses. onDestroyView stores the same flag, so the guide counts as seen however the dialog
 * goes away.
 */
package com.mm.android.playmodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.playmodule.R;

public class SingleGuideDialog extends BaseDialogFragment {
    private FrameLayout container;
    private ImageView guideImage;
    private int gravity;
    private int marginTop;
    private int imageRes;
    private String key;
    private String extraKey = null;

    public void attachGuide(View parent) {
        // Without an activity or a key there is nothing to record, so the dialog closes right
        // away. A layout without R.id.main also closes it, while a parent that is not a
        // FrameLayout leaves it open with no image.
        if (getActivity() == null || TextUtils.isEmpty(key)) {
            dismissAllowingStateLoss();
            return;
        }
        View main = parent.findViewById(R.id.main);
        if (main == null) {
            dismissAllowingStateLoss();
            return;
        }
        final PreferenceUtils prefs = PreferenceUtils.getInstance(getActivity().getApplicationContext());
        ViewParent viewParent = main.getParent();
        if (viewParent instanceof FrameLayout) {
            container = (FrameLayout) viewParent;
            guideImage = new ImageView(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = getGravity();
            params.setMargins(0, getMarginTop(), 0, 0);

            guideImage.setLayoutParams(params);
            guideImage.setScaleType(ImageView.ScaleType.CENTER);
            guideImage.setImageResource(getImageRes());
            // The listener sits on the whole container, so a tap anywhere in it, not only on the
            // image, completes the guide.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    container.removeView(guideImage);
                    prefs.putBoolean(key, true);
                    dismissAllowingStateLoss();
                }
            });
            container.addView(guideImage);
        }

    }

    public int getGravity() {
        return gravity;
    }

    public int getMarginTop() {
        // Negative margins are clamped to 0 and the clamped value is stored back, so after
        // setMarginTop(-20) this returns 0 from then on.
        marginTop = marginTop < 0 ? 0 : marginTop;
        return marginTop;
    }

    public int getImageRes() {
        // The image resource is clamped the same way: a negative id becomes 0 and is kept.
        imageRes = imageRes < 0 ? 0 : imageRes;
        return imageRes;
    }

    public void setGravity(int gravity) {
        this.gravity = this.gravity < 0 ? 0 : this.gravity;
        this.gravity = gravity;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.mobile_common_checks_dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.play_module_guide_tap_dialog, null, false);
        dialog.setContentView(layout);
        attachGuide(layout);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Records the key whenever the view is torn down, so closing by any route marks the guide
        // as seen.
        PreferenceUtils.getInstance(this.getActivity().getApplicationContext()).putBoolean(key, true);

    }

    public static class Builder {
        private int gravity;
        private int marginTop;
        private int imageRes;
        private String key;

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setMarginTop(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        public Builder setImageRes(int res) {
            this.imageRes = res;
            return this;
        }

        public SingleGuideDialog build() {
            SingleGuideDialog guideDialog = new SingleGuideDialog();

            // A value of -1 means keep the dialog's own default of 0; fields never set on the
            // builder are already 0 and are passed on as such.
            if (gravity != -1) {
                guideDialog.setGravity(gravity);
            }

            if (marginTop != -1) {
                guideDialog.setMarginTop(marginTop);
            }

            if (imageRes != -1) {
                guideDialog.setImageRes(imageRes);
            }

            // A null or empty key is not copied, and attachGuide then dismisses the dialog without
            // showing anything.
            if (!TextUtils.isEmpty(key)) {
                guideDialog.setKey(key);
            }

            return guideDialog;
        }
    }
}
