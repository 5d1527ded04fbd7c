/*
 * Builds two tappable text rows in a white vertical layout and shows them in a wrap-content popup.
 * Each row's click handler closes the popup and then posts the row's type string on the default
 * EventBus. Calling setLiveShareUnsupported hides or shows the first row.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.android.mobilecommon.eventbus.event.ShareEvent;
import com.mm.android.playmodule.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Drop-down menu of the live screen's share icon: share the live view, share the device. A choice
 * is posted as a ShareEvent ("share_live" or "share_device") and closes the menu. The live entry
 * is left out for channels that cannot share live.
 */
public class ShareMenuPopup extends PopupWindow {
    /**
     * Only the live row is kept, so its visibility can be toggled later; the device row is never
     * hidden.
     */
    private final TextView shareLiveView;
    /**
     * Starts false, so the live row shows until a caller marks the channel as unsupported.
     */
    private boolean liveShareUnsupported;

    public ShareMenuPopup(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        shareLiveView = addItem(content, R.string.play_module_video_menu_live_sharing, "share_live");
        addItem(content, R.string.play_module_dev_manager_detail_share, "share_device");
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together let a tap outside the menu, or the back key,
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView addItem(LinearLayout content, int textId, final String type) {
        TextView item = new TextView(content.getContext());
        item.setText(textId);
        item.setTextColor(Color.BLACK);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The 12 dp padding is converted to pixels for the screen; at density 2 that is 24 px on
        // every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, content.getResources().getDisplayMetrics());
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the event is posted, so subscribers see the menu already
                // gone.
                dismiss();
                EventBus.getDefault().post(new ShareEvent(type));
            }
        });
        content.addView(item);
        return item;
    }

    public boolean isLiveShareUnsupported() {
        return liveShareUnsupported;
    }

    public void setLiveShareUnsupported(boolean unsupported) {
        this.liveShareUnsupported = unsupported;
        // GONE takes the row out of the layout, so the wrap-content popup shrinks to the device
        // row alone.
        shareLiveView.setVisibility(unsupported ? View.GONE : View.VISIBLE);
    }
}
