package com.mm.android.easy4ip.me.localfile.adapter;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * Photo grid: a photo without a thumb of its own shows the photo itself.
 */
public class ImageFileAdapter extends LocalFileAdapter {

    public ImageFileAdapter(Context context, ArrayList<String> paths, ArrayList<String> thumbs) {
        super(context, paths, thumbs);
    }

    @Override
    protected String getThumbPath(int position) {
        String thumb = super.getThumbPath(position);
        if (thumb == null || !new File(thumb).exists()) {
            return paths.get(position);
        }
        return thumb;
    }
}
