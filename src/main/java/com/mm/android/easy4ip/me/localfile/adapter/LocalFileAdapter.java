package com.mm.android.easy4ip.me.localfile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mm.android.ISeeVideoHD.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Grid of local files shown by their thumbnails, with a selection mode. Positions index the path
 * and thumb lists the adapter was built with; a file's group is its folder.
 */
public class LocalFileAdapter extends BaseAdapter {

    /**
     * Told after each data change whether the grid has nothing to show.
     */
    public interface GridVisibilityListener {
        void onHideGrid(boolean hide);
    }

    private static final int THUMB_SIZE = 160;

    protected final Context context;
    protected final ArrayList<String> paths;
    protected final ArrayList<String> thumbs;
    private final TreeSet<Integer> selected = new TreeSet<>();
    private boolean selectionMode;
    private GridVisibilityListener listener;

    public LocalFileAdapter(Context context, ArrayList<String> paths, ArrayList<String> thumbs) {
        this.context = context;
        this.paths = paths;
        this.thumbs = thumbs;
    }

    public void setListener(GridVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Selections past the end of a shorter list are dropped.
        while (!selected.isEmpty() && selected.last() >= getCount()) {
            selected.pollLast();
        }
        super.notifyDataSetChanged();
        if (listener != null) {
            listener.onHideGrid(getCount() == 0);
        }
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Leaving selection mode clears the selection.
     */
    public void setSelectionMode(boolean mode) {
        selectionMode = mode;
        if (!mode) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        if (!selected.remove(position)) {
            selected.add(position);
        }
        notifyDataSetChanged();
    }

    public void selectAll(boolean select) {
        selected.clear();
        if (select) {
            for (int i = 0; i < getCount(); i++) {
                selected.add(i);
            }
        }
    }

    public boolean hasSelection() {
        return !selected.isEmpty();
    }

    public boolean isAllSelected() {
        return getCount() > 0 && selected.size() == getCount();
    }

    /**
     * True while exactly one file is selected, the case in which a file can be shared alone.
     */
    public boolean isSelectionEnabled() {
        return selected.size() == 1;
    }

    public List<Integer> getSelectedPositions() {
        return new ArrayList<>(selected);
    }

    /**
     * The group of the file at this position: the folder it is in (MediaSaver groups photos by
     * folder).
     */
    public String getGroupKey(int position) {
        return new File(paths.get(position)).getParent();
    }

    /**
     * The picture shown for a file: its thumb when there is one.
     */
    protected String getThumbPath(int position) {
        if (thumbs != null && position < thumbs.size()) {
            return thumbs.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.localfile_grid_item, parent, false);
            holder = new ViewHolder();
            holder.thumb = (ImageView) convertView.findViewById(R.id.localfile_item_thumb);
            holder.check = (ImageView) convertView.findViewById(R.id.localfile_item_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Bitmap bitmap = decodeThumb(getThumbPath(position));
        if (bitmap != null) {
            holder.thumb.setImageBitmap(bitmap);
        } else {
            holder.thumb.setImageResource(R.drawable.me_nophoto_n);
        }
        holder.check.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        holder.check.setSelected(selected.contains(position));
        return convertView;
    }

    private static Bitmap decodeThumb(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= THUMB_SIZE
                && bounds.outHeight / (options.inSampleSize * 2) >= THUMB_SIZE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    static class ViewHolder {
        ImageView thumb;
        ImageView check;
    }
}
