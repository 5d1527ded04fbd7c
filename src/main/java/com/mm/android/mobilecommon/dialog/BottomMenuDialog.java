/*
 * Shows a bottom menu as a dialog fragment built from its arguments. A list of menu items becomes
 * one styled button each, and the optional title and message come from string resource ids or
 * plain strings. Tapping a button hands its item to the click listener and dismisses the dialog.
 * Tapping the bare root view dismisses only when touch-outside cancel is enabled. An optional
 * extra layout, set before the view is created, replaces the title with a view that shows one line
 * of text.
 */
package com.mm.android.mobilecommon.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;

import java.util.List;

public class BottomMenuDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView titleView;//标题
    private TextView messageView;
    private ViewGroup buttonContainer;//view group用于添加menu
    /**
     * Hosts the extra layout and stays hidden until showExtraView fills it.
     */
    private FrameLayout extraContainer;

    private OnMenuItemClickListener itemClickListener;
    private DialogInterface.OnDismissListener dismissListener;

    private List<CommonMenu4Lc> menuItems;
    private boolean cancelOnTouchOutside = false;
    private View contentView;
    /**
     * 0 means no extra view is shown.
     */
    private int extraLayoutId;
    private String extraText;

    public interface OnMenuItemClickListener {
        void onItemClick(CommonMenu4Lc menuItem);
    }

    /**
     * 往dialog添加一个menu
     */
    private void addMenuButton(ViewGroup menuGroup, LayoutInflater inflater, CommonMenu4Lc commonMenu4Lc) {
        // Each attribute left at its unset value keeps the item layout's look: 0 for resource ids
        // and -1.0f for the text size.
        Button btn = (Button) inflater.inflate(R.layout.mobile_common_dialog_bottom_item_layout, null);
        if (commonMenu4Lc.getStringId() != 0) {
            btn.setText(commonMenu4Lc.getStringId());
        }

        if (commonMenu4Lc.getTextAppearance() != 0) {
            btn.setTextAppearance(getActivity(), commonMenu4Lc.getTextAppearance());
        }

        if (commonMenu4Lc.getDrawId() != 0) {
            btn.setBackgroundResource(commonMenu4Lc.getDrawId());
        }
        if (commonMenu4Lc.getColorId() != 0) {
            btn.setTextColor(this.getResources().getColorStateList(commonMenu4Lc.getColorId()));
        }

        // The size is taken as raw pixels, so an item of 42.0f renders at 42 px whatever the
        // screen density.
        if (commonMenu4Lc.getTextSize() != -1.0f) {
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonMenu4Lc.getTextSize());
        }

        // The tag carries the item back to onClick, which reads it from the clicked button.
        btn.setTag(commonMenu4Lc);
        btn.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                this.getResources().getDimensionPixelSize(R.dimen.mobile_common_lc_common_menu_height));
        // getMargins must return at least four values, used as left, top, right and bottom in
        // pixels.
        params.setMargins(commonMenu4Lc.getMargins()[0], commonMenu4Lc.getMargins()[1], commonMenu4Lc.getMargins()[2], commonMenu4Lc.getMargins()[3]);
        buttonContainer.addView(btn,params);
    }

    private void showExtraView() {
        // Does nothing until the container exists and setExtraView has supplied a layout, so
        // setExtraView must come before the view is created.
        if (extraContainer == null || extraLayoutId == 0) return;
        // The extra layout must contain a TextView with id share_close_time, or the cast or
        // setText fails.
        View shareView = LayoutInflater.from(getContext()).inflate(extraLayoutId, null);
        ((TextView) shareView.findViewById(R.id.share_close_time)).setText(extraText);
        extraContainer.addView(shareView);
        extraContainer.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
    }

    /**
     * Attached to the root view in onViewCreated; the buttons handle their own clicks, so only
     * taps on the area around them reach this listener.
     */
    private View.OnClickListener outsideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (cancelOnTouchOutside) {
                dismiss();
            }
        }
    };


    /**
     * Stores the flag for the root click listener and, when the dialog already exists, applies it
     * to the dialog too; onActivityCreated applies the stored value once the dialog is made.
     */
    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        try {
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
            }
        } catch (Exception e) {

        }
    }

    /**
     * optionItem点击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setExtraView(@LayoutRes int layoutId, String text) {
        this.extraLayoutId = layoutId;
        this.extraText = text;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {//处理menu点击事件
            // Only menu buttons use this listener, so the tag is the item set in addMenuButton;
            // the dialog closes even without a listener.
            itemClickListener.onItemClick((CommonMenu4Lc) view.getTag());
        }
        this.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(0, R.style.mobile_common_checks_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.mobile_common_dialog_bottom_layout_new, container, false);
        titleView = (TextView) contentView.findViewById(R.id.dialog_bottom_title);
        messageView = (TextView) contentView.findViewById(R.id.dialog_bottom_message);
        buttonContainer = (ViewGroup) contentView.findViewById(R.id.comm);// 按钮区域
        // Without arguments, the title and message views keep their layout content; with
        // arguments, a missing TITLE or MESSAGE key hides that view.
        if (this.getArguments() != null) {
            if (this.getArguments().containsKey("BUTTON_KEY_LIST")) {
                // BUTTON_KEY_LIST must hold CommonMenu4Lc items, and their buttons are added in
                // list order.
                menuItems = this.getArguments().getParcelableArrayList("BUTTON_KEY_LIST");
                if (null != menuItems && !menuItems.isEmpty()) {
                    for (final CommonMenu4Lc menuItem : menuItems) {
                        addMenuButton(buttonContainer,inflater,menuItem);
                    }
                }
            }
            if (getArguments().containsKey("TITLE")) {
                Object titleObj = getArguments().get("TITLE");
                // A value of any other type leaves the title visible with its layout text.
                if (titleObj instanceof Integer) {
                    titleView.setText(((Integer) titleObj).intValue());
                } else if (titleObj instanceof String) {
                    titleView.setText((String)titleObj);
                }
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (getArguments().containsKey("MESSAGE")) {
                Object msgObj = getArguments().get("MESSAGE");
                if (msgObj instanceof Integer) {
                    messageView.setText(((Integer) msgObj).intValue());
                } else if (msgObj instanceof String) {
                    messageView.setText((String)msgObj);
                }
            } else {
                messageView.setVisibility(View.GONE);
            }
        }

        // The extra container is looked up after the title is handled, so showExtraView hides the
        // title even when TITLE was supplied.
        extraContainer = (FrameLayout) contentView.findViewById(R.id.dialog_bottom_title_view2);
        showExtraView();
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(outsideClickListener);
    }

}
