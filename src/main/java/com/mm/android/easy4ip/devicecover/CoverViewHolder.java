/*
 * Holds the views of one device-cover row, looked up once when the holder is built. These are the
 * cover pager with its side buttons, the device name and status icons, and the AP section with its
 * list, scroll arrows and shrink arrow. The fields are package-private, so binding code in the
 * same package reads them directly.
 */
package com.mm.android.easy4ip.devicecover;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mm.android.ISeeVideoHD.R;

/**
 * 设备封面ViewHolder
 */

public class CoverViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout coverLayout;
    /**
     * ViewPager for the device's cover pages.
     */
    ViewPager coverPager;
    TextView deviceName;
    TextView shareState;
    ImageView cloudIcon;
    ImageView wifiIcon;
    ImageView electricityIcon;
    ImageView bellIcon;
    ImageView apCheckIcon;
    /**
     * Image buttons from the cover_left_btn and cover_right_btn ids of the row layout.
     */
    ImageButton leftButton;
    ImageButton rightButton;

    //ap
    RelativeLayout apWholeLayout;//ap整体布局
    RelativeLayout apListLayout; //ap列表布局
    /**
     * RecyclerView for the AP tiles of the row.
     */
    RecyclerView apRecyclerView;//ap列表
    RelativeLayout apLeftArrow;//左箭头
    RelativeLayout apRightArrow;//右箭头
    LinearLayout shrinkArrowLayout;//收缩箭头
    ImageView shrinkArrowIcon;//收缩箭头图标

    /**
     * Each cast must match the view type in the layout, or construction throws ClassCastException;
     * an id missing from the layout leaves that field null.
     */
    public CoverViewHolder(View itemView) {
        super(itemView);
        coverLayout = (RelativeLayout) itemView.findViewById(R.id.cover_rl);
        coverPager = (ViewPager)itemView.findViewById(R.id.cover_pager);
        deviceName = (TextView)itemView.findViewById(R.id.device_name);
        shareState = (TextView)itemView.findViewById(R.id.device_share_state);
        cloudIcon = (ImageView)itemView.findViewById(R.id.cloud_img);
        wifiIcon = (ImageView)itemView.findViewById(R.id.wifi_img);
        electricityIcon = (ImageView)itemView.findViewById(R.id.electricity_img);
        bellIcon = (ImageView)itemView.findViewById(R.id.associated_bell_img);
        apCheckIcon = (ImageView)itemView.findViewById(R.id.check_ap_img);
        leftButton = (ImageButton)itemView.findViewById(R.id.cover_left_btn);
        rightButton = (ImageButton)itemView.findViewById(R.id.cover_right_btn);
        apWholeLayout = (RelativeLayout)itemView.findViewById(R.id.ap_whole_rl);
        apListLayout = (RelativeLayout)itemView.findViewById(R.id.ap_list_rl);
        apRecyclerView = (RecyclerView)itemView.findViewById(R.id.rv_ap_list_rv);
        apLeftArrow = (RelativeLayout)itemView.findViewById(R.id.iv_home_ap_left_arrow);
        apRightArrow = (RelativeLayout)itemView.findViewById(R.id.iv_home_ap_right_arrow);
        shrinkArrowLayout = (LinearLayout)itemView.findViewById(R.id.shrink_arrow_ll);
        shrinkArrowIcon = (ImageView)itemView.findViewById(R.id.shink_arrow_iv);
    }
}
