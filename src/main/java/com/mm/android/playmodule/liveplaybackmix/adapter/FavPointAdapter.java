/*
 * Binds FavAdapterItemBean entries to RecyclerView cards two fifths of the screen wide at 16:9,
 * loading each picture through Universal Image Loader. setItems copies the list, pads it with null
 * placeholders up to three entries, and onBindViewHolder shows an empty label for those nulls.
 * Each card's root stores its position as a tag, so the click handler can look up the bean and
 * report its name and position to an OnFavClickListener. selectedPosition only drives the root's
 * selected state.
 */
package com.mm.android.playmodule.liveplaybackmix.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;
import com.mm.android.playmodule.utils.CoverImageListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FavPointAdapter extends RecyclerView.Adapter<FavPointAdapter.FavViewHolder> {

    //selectedPosition
    private int selectedPosition = -1;

    //items
    private List<FavAdapterItemBean> items = new ArrayList<>();

    //addPlaceholders
    private void addPlaceholders() {
        // Pads a list of one or two items to three with nulls: one item gets two nulls, two items
        // get one. Empty lists and lists of three or more are left unchanged.
        if ((null != items) && (items.size() > 0) && (items.size() < 3)) {
            items.add(null);
            if (items.size() == 2) {
                items.add(null);
            }
        }
    }

    //displayOptions
    private DisplayImageOptions displayOptions;

    //clickListener
    private OnFavClickListener clickListener;

    //构建动画参数
    private DisplayImageOptions buildDisplayOptions() {
        // The options are built once and shared by every load. RGB_565 uses two bytes per pixel
        // instead of four for ARGB_8888, and the same black cover shows while loading, for an
        // empty URL and on failure.
        if (displayOptions == null) {
            DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565);
            options.showImageOnLoading(R.drawable.play_module_fav_cover_black)
                    .showImageForEmptyUri(R.drawable.play_module_fav_cover_black)
                    .showImageOnFail(R.drawable.play_module_fav_cover_black)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true);
            displayOptions = options.build();
        }
        return displayOptions;
    }

    public void setClickListener(OnFavClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Does not notify the adapter, so the highlight changes only when rows are bound again.
     */
    public synchronized void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * mItems must not be null. The list is copied and padded, then the whole view is refreshed.
     */
    public void setItems(List<FavAdapterItemBean> mItems) {
        items.clear();
        items.addAll(mItems);
        addPlaceholders();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(FavViewHolder viewHolder, int i) {
        if ((null != items) && (items.size() > i)) {
            if (i == selectedPosition) {
                viewHolder.rootLayout.setSelected(true);
            } else {
                viewHolder.rootLayout.setSelected(false);
            }
            // Null entries are the placeholders from addPlaceholders and show only the empty
            // label.
            if (items.get(i) == null) {
                viewHolder.nameText.setVisibility(View.GONE);
                viewHolder.thumbImage.setVisibility(View.GONE);
                viewHolder.emptyText.setVisibility(View.VISIBLE);
                // Both branches tag the root with its position, which the click handler uses to
                // read the bean.
                viewHolder.rootLayout.setTag(i);
            } else {
                FavAdapterItemBean item = items.get(i);
                viewHolder.thumbImage.setVisibility(View.VISIBLE);
                viewHolder.nameText.setVisibility(View.VISIBLE);
                viewHolder.emptyText.setVisibility(View.GONE);
                viewHolder.rootLayout.setTag(i);

                String name = item.getName();
                viewHolder.nameText.setText(name);
                String url = item.getPicUrl();
                // The load runs asynchronously with the shared options, and the listener is built
                // from the device SN code.
                ImageLoader.getInstance().displayImage(url, viewHolder.thumbImage, buildDisplayOptions(), new CoverImageListener(item.getDeviceSnCode()));
            }
        }

    }

    @Override
    public FavViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.play_module_item_fav_point_pic, null);
        FavViewHolder favViewHolder = new FavViewHolder(view);

        // set width and height
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is two fifths of the screen and height keeps 16:9, so a 1080-pixel-wide screen
        // gives 432 by 243 pixels.
        int itemWidth = viewGroup.getContext().getResources().getDisplayMetrics().widthPixels * 2 / 5;
        params.width = itemWidth;
        params.height = itemWidth * 9 / 16;
        view.setLayoutParams(params);
        favViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // viewType is 0 because this adapter keeps the
                                                            // default view type, so the size check only needs a
                                                            // non-empty list. Taps on null placeholders are
                                                            // ignored.
                                                            if ((null != items) && (items.size() > viewType) && (items.get((int) v.getTag()) != null) && (clickListener != null) && (v.getTag() != null)) {
                                                                clickListener.onFavClick(v, items.get((int) v.getTag()).getName(), (int) v.getTag());
                                                            }
                                                        }
                                                    }
        );
        return favViewHolder;
    }

    /**
     * Holds the root, name, thumbnail and empty-label views of one card.
     */
    static class FavViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView nameText;
        ImageView thumbImage;
        TextView emptyText;

        public FavViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            thumbImage = (ImageView) itemView.findViewById(R.id.iv_thumb);
            emptyText = (TextView) itemView.findViewById(R.id.tv_empty);
        }
    }

    /**
     * Receives the clicked root view, the bean's name and its adapter position.
     */
    public interface OnFavClickListener {
        void onFavClick(View view, String name, int pos);
    }
}
