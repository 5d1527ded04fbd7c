/*
 * Binds each favourite collection point to a list row: it sizes the cover image from the screen
 * width, shows the point's name, loads the cover picture through the image loader with the
 * fragment's shared display options, and attaches an edit listener for that row. The fragment
 * reference is kept so the row listeners can reach the fragment's list, device data and dialogs.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;
import com.mm.android.playmodule.utils.CoverImageListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class CollectionPointAdapter extends BaseListAdapter<FavAdapterItemBean> {

    /**
     * Package-visible so EditPointClickListener and the classes it creates can reach the fragment
     * through this adapter.
     */
    final CollectionPointFragment fragment;

    CollectionPointAdapter(CollectionPointFragment fragment, int layoutResId, List<FavAdapterItemBean> dataList, Context context) {
        super(layoutResId, dataList, context);
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder holder, final FavAdapterItemBean item, int position, ViewGroup parent) {
        ImageView img = (ImageView) holder.findView(R.id.image);
        TextView nameView = (TextView) holder.findView(R.id.tv_collection_point_name);
        ImageView editView = (ImageView) holder.findView(R.id.iv_edit);

        // Cover takes 2/5 of the screen width at 16:9, plus 10dp
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
        int screenWidth = img.getContext().getResources().getDisplayMetrics().widthPixels;
        lp.width = screenWidth * 2 / 5;
        // Integer arithmetic: on a 1080 px wide screen the width is 432 and the height is 432 * 9
        // / 16 = 243 px plus 10dp converted to pixels.
        lp.height = lp.width * 9 / 16 + ViewUtils2.dip2px(img.getContext(), 10.0F);
        img.setLayoutParams(lp);
        nameView.setText(item.getName());
        ImageLoader.getInstance().displayImage(item.getPicUrl(), img, fragment.getImageOptions(),
                new CoverImageListener(item.getDeviceSnCode()));
        // A new listener is made on every bind, so the edit action always carries the bean of the
        // row now shown, even when the view is recycled.
        editView.setOnClickListener(new EditPointClickListener(this, item));
    }
}
