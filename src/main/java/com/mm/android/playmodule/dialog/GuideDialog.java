/*
 * Shows a sequence of one-time guide images over the screen, one at a time, and records in
 * preferences each one the user taps past. One of the load methods first fills the guides list
 * with GuideItem entries taken from a string array resource. Each load skips keys already marked
 * true and guides that the device or view does not support. onCreateDialog then inflates the tap
 * layout, notifies the show listener when there is something to show, and calls attachGuide, which
 * adds an ImageView to the FrameLayout holding R.id.main and shows the first unseen item. Each tap
 * on that container records the current key and either swaps in the next unseen item or dismisses,
 * and dismissal is forwarded to the dismiss listener. Loading and setListeners therefore have to
 * happen before the dialog is created.
 */
package com.mm.android.playmodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.utils.PlayAbilityUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.ArrayList;
import java.util.List;

public class GuideDialog extends BaseDialogFragment {
    /**
     * Ordered guides to show; list position is display order, and each load method clears and
     * refills it.
     */
    private ArrayList<GuideItem> guides = new ArrayList<>();
    private FrameLayout container;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Outcomes: with no activity or no guides, or with no R.id.main in the layout, the dialog is
     * dismissed at once. With a null preferences instance, a parent that is not a FrameLayout, or
     * no unseen guide left, the method returns and leaves the dialog open with nothing added.
     */
    public void attachGuide(View parent) {
        if (getActivity() == null || guides == null || guides.size() == 0) {
            dismissAllowingStateLoss();
            return;
        }
        final View main = parent.findViewById(R.id.main);
        if (main == null) {
            dismissAllowingStateLoss();
            return;
        }
        final PreferenceUtils prefs = PreferenceUtils.getInstance(getActivity().getApplicationContext());
        if (prefs == null) {
            return;
        }
        ViewParent viewParent = main.getParent();
        if (viewParent instanceof FrameLayout) {
            GuideItem item = findNextGuide(0, prefs);
            if (item == null) {
                return;
            }
            container = (FrameLayout) viewParent;
            final ImageView guideImage = new ImageView(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = item.getGravity();
            params.setMargins(0, item.getMarginTop(), 0, 0);

            guideImage.setLayoutParams(params);
            guideImage.setScaleType(ImageView.ScaleType.CENTER);
            guideImage.setImageResource(item.getImageRes());
            // The tag carries the item currently on screen, so the click handler knows which key
            // to record and where to continue from.
            guideImage.setTag(item);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuideItem item  = (GuideItem) guideImage.getTag();
                    if (item == null) {
                        dismissAllowingStateLoss();
                        return;
                    }

                    // Marking the key true keeps the load methods from picking this guide up
                    // again.
                    if (item.getKey() != null && prefs != null) {
                        prefs.putBoolean(item.getKey(), true);
                    }

                    GuideItem next = null;
                    // Finds the current item by identity and searches only after it. Example: with
                    // guides [A, B, C] and B already seen, tapping A records A and
                    // findNextGuide(1) returns C; tapping C leaves next null and closes the
                    // dialog.
                    for (int i = 0; i < guides.size(); i++) {
                        if (item == guides.get(i)) {
                            if (i < guides.size() - 1) {
                                next = findNextGuide(i + 1, prefs);
                            }
                            break;
                        }
                    }
                    if (next == null) {
                        dismissAllowingStateLoss();
                        return;
                    }
                    guideImage.setTag(next);
                    // Reuses the same ImageView and its layout params, only moving it to the next
                    // item's gravity and top margin and swapping the image.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) guideImage.getLayoutParams();
                    params.gravity = next.getGravity();
                    params.setMargins(0, next.getMarginTop(), 0, 0);

                    guideImage.setLayoutParams(params);
                    guideImage.setScaleType(ImageView.ScaleType.CENTER);
                    guideImage.setImageResource(next.getImageRes());
                }
            });
            container.addView(guideImage);
        }

    }

    /**
     * Returns the first item at or after startIndex whose key is not set true, or null when none
     * is left; with no preferences instance, every item counts as unseen.
     */
    private GuideItem findNextGuide(int startIndex, PreferenceUtils prefs) {
        for (int i = startIndex; i < guides.size(); i++) {
            if (prefs == null || !prefs.getBoolean(guides.get(i).getKey())) {
                return guides.get(i);
            }
        }
        return null;
    }

    public GuideDialog() {
    }

    public static GuideDialog newInstance() {
        return new GuideDialog();
    }

    @Override
    public Context getContext() {
        Context context = super.getContext();
        // Falls back to the application context when detached, so the load methods can read
        // resources before the dialog is shown.
        return context == null ? UnifiedApiProviders.getAppProvider().getAppContext() : context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.mobile_common_checks_dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.play_module_guide_tap_dialog, null, false);
        dialog.setContentView(layout);
        // The show callback runs before attachGuide and only when guides are loaded, so it fires
        // even if attachGuide then finds nothing to attach.
        if (showListener != null && guides != null && guides.size() > 0) {
            showListener.onShow(dialog);
        }
        attachGuide(layout);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * @param isScalePlay when true, the scale guide is skipped
     */
    public void loadContinueRecordGuides(boolean isScalePlay) {
        // This local array of keys shadows the guides field, which is why the item list is reached
        // as this.guides below.
        String[] guides = getContext().getResources().getStringArray(R.array.play_module_guide_for_continue_record);
        if (guides == null || guides.length == 0) {
            return;
        }

        // Top margin for the scale guide, four fifths of the screen width; on a 1080-pixel-wide
        // screen that is 864 pixels.
        int maxGap = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        PreferenceUtils prefs = PreferenceUtils.getInstance(getContext());
        this.guides.clear();
        for (String guide : guides) {
            if (prefs == null || !prefs.getBoolean(guide)) {
                // Only these two keys produce items, and any other key in the array is ignored.
                // The record guide is centred and raised by a negative top margin of 20 pixels.
                if (TextUtils.equals(guide, "media_play_continue_record_guide")) {
                    // 录制提示
                    GuideItem item = new GuideItem(Gravity.CENTER, -20, R.mipmap.play_module_guide_continue_record, guide);
                    this.guides.add(item);
                } else if (TextUtils.equals(guide, "media_play_continue_record_scale_guide")) {
                    if (isScalePlay) {
                        continue;
                    }
                    // 缩放提示
                    GuideItem item = new GuideItem(Gravity.TOP | Gravity.CENTER_HORIZONTAL, maxGap, R.mipmap.play_module_guide_continue_record_scale, guide);
                    this.guides.add(item);
                }
            }
        }
    }

    public void loadMediaPlayGuides(List<String> channelIds,
                                    UniChannelInfo channel,
                                    UniDeviceInfo device,
                                    LCVideoView videoView) {
        // Returns without clearing, so the list keeps whatever an earlier load left in it; the
        // same happens when the resource array is empty.
        if (videoView == null) {
            return;
        }
        String[] guides = getContext().getResources().getStringArray(R.array.play_module_guide_for_media_play_init);
        if (guides == null || guides.length == 0) {
            return;
        }

        PreferenceUtils prefs = PreferenceUtils.getInstance(getContext());
        this.guides.clear();
        for (String guide : guides) {
            // Keys already marked true are skipped; with no preferences instance, nothing is
            // skipped here.
            if (prefs != null && prefs.getBoolean(guide)) {
                continue;
            }
            if (TextUtils.equals(guide, "media_play_is_tc5s_first_shown")) {
                // These two items appear only when there is exactly one channel id and a
                // non-shared device of type CE_TC5S, and only with a preferences instance. Their
                // keys add the user id and "1" or "2" to the base key, so each user sees them
                // once.
                if (channelIds != null && channelIds.size() == 1 && device != null
                        && !device.isShareFrom() && device.getType() == UniDeviceInfo.DeviceType.CE_TC5S) {
                    if (prefs != null && !prefs.getBoolean(guide + UnifiedApiProviders.getUserProvider().getUserId() + "1")) {
                        GuideItem item = new GuideItem(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 96, R.mipmap.play_module_guide_video_weather, guide + UnifiedApiProviders.getUserProvider().getUserId() + "1");
                        this.guides.add(item);
                    }
                    if (prefs != null && !prefs.getBoolean(guide + UnifiedApiProviders.getUserProvider().getUserId() + "2")) {
                        GuideItem item  = new GuideItem(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 96, R.mipmap.play_module_guide_video_leavemessage, guide + UnifiedApiProviders.getUserProvider().getUserId() + "2");
                        this.guides.add(item);
                    }
                }
                // The base key itself never becomes an item, so a tap records only the per-user
                // keys.
                continue;
            }

            if (TextUtils.equals(guide, "media_play_slide_guide_shown")) {
                // The slide guide is added only when the video view has more than one page.
                if (videoView.getPageSize() <= 1) {
                    continue;
                }

                GuideItem item = new GuideItem(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 96, R.mipmap.play_module_guide_4screens_slide, guide);
                this.guides.add(item);
                continue;
            }

            if (TextUtils.equals(guide, "media_play_record_check_guide")) {
                if (!PlayAbilityUtils.hasAlarmFlags(channel, device)) {
                    continue;
                }
                // Top margin is half the screen width minus 30 dp; on a 1080-pixel-wide screen at
                // density 3 that is 540 - 90 = 450 pixels.
                GuideItem item = new GuideItem(Gravity.TOP | Gravity.CENTER_HORIZONTAL, getContext().getResources().getDisplayMetrics().widthPixels / 2 - DensityUtils.dip2px(getContext(), 30), R.mipmap.play_module_guide_check_record, guide);
                this.guides.add(item);
                continue;
            }

            if (TextUtils.equals(guide, "media_play_ptz_check_guide")) {
                // The PTZ guide sits at the bottom with no margin and is added only when
                // PlayAbilityUtils reports PTZ for this channel and device.
                if (!PlayAbilityUtils.isPtzAvailable(channel, device)) {
                    continue;
                }
                GuideItem item = new GuideItem(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, R.mipmap.play_module_guide_check_ptz, guide);
                this.guides.add(item);
            }
        }
    }

    public void loadPanoramaGuides(UniChannelInfo channel, UniDeviceInfo device) {
        // Follows the same pattern as the other loaders: the panorama and collection-point guides
        // are each added only when PlayAbilityUtils reports that capability.
        String[] guides = getContext().getResources().getStringArray(R.array.play_module_guide_for_panorama_view);
        if (guides == null || guides.length == 0) {
            return;
        }

        PreferenceUtils prefs = PreferenceUtils.getInstance(getContext());
        this.guides.clear();
        for (String guide : guides) {
            if (prefs == null || !prefs.getBoolean(guide)) {
                if (TextUtils.equals(guide, "media_play_panorama_guide")) {
                    // 全景提示
                    if (!PlayAbilityUtils.hasPanoramaView(channel, device)) {
                        continue;
                    }
                    GuideItem item = new GuideItem(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, R.mipmap.play_module_guide_panorama, guide);
                    this.guides.add(item);
                } else if (TextUtils.equals(guide, "media_play_collections_guide")) {
                    if (!PlayAbilityUtils.hasCollectionPoint(channel, device)) {
                        continue;
                    }
                    // 采集点提示
                    GuideItem item = new GuideItem(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, R.mipmap.play_module_guide_collections, guide);
                    this.guides.add(item);
                }
            }
        }
    }

    public void setListeners(DialogInterface.OnShowListener showListener, DialogInterface.OnDismissListener dismissListener) {
        // Both listeners are required together, so a show callback always has a matching dismiss
        // callback; a null for either throws before anything is stored.
        if (showListener == null || dismissListener == null) {
            throw new NullPointerException("show and dismiss must be pair!");
        }
        this.showListener = showListener;
        this.dismissListener = dismissListener;
    }
}
