/*
 * A guide popup showing fixed hub and camera images. It has a close button and a rematch button.
 * Rematch starts the first guide step via GuideSwitcher and then closes the popup. Rematch uses
 * the activity passed to the constructor, not the one passed to initView.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.preview.guide.GuideSwitcher;

public class HubGuidePopup extends BasePopWindow {
    /**
     * This must be a FragmentActivity, because the rematch handler casts it to one.
     */
    private Activity activity;

    public HubGuidePopup(View contentView, int width, int height, Activity activity) {
        super(contentView, width, height);
        this.activity = activity;
    }

    @Override
    public void initView(Activity context) {
        View root = getContentView();
        Button close = (Button) root.findViewById(R.id.preview_hub_guide_pop_close);
        Button rematch = (Button) root.findViewById(R.id.preview_hub_guide_rematch);

        ImageView hubImg = (ImageView) root.findViewById(R.id.preview_hub_guide_pop_img);
        ImageView ipcImg = (ImageView) root.findViewById(R.id.preview_hub_guide_pop_img2);
        hubImg.setImageResource(R.drawable.add_hub2_body_step3_hub1);
        ipcImg.setImageResource(R.drawable.add_hub_body_step3_ipc1);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rematch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide is shown before dismiss, so it is opened while this popup is still up.
                GuideSwitcher.showFirstGuide(((FragmentActivity) activity));
                dismiss();
            }
        });
    }
}
