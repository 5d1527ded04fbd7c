/*
 * A pager of local image files taken from the fragment arguments, one zoomable PhotoView per page,
 * each decoded from its file when the page is created. A page-change listener keeps the position
 * counter in step with the pager. Missing arguments give an empty list starting at 0, and a file
 * that can't be decoded shows a placeholder image. Back finishes the host activity.
 */
package com.mm.android.easy4ip.me.localfile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * The local photo viewer that ImageGridFragment opens (hosted by BaseSingleFragmentActivity): it
 * pages through the "paths" argument, starting at "index", each photo zoomable, with "n/total"
 * above.
 */
public class ImageViewerFragment extends BaseFragment {
    /**
     * Never null once createContentView has run; the adapter and counter both read it.
     */
    private ArrayList<String> paths;
    private TextView indexText;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.localfile_photo_viewer, container, false);
        Bundle args = getArguments();
        // Null arguments or a missing "paths" list give an empty list, and the index falls back to
        // 0.
        paths = args == null ? null : args.getStringArrayList("paths");
        if (paths == null) {
            paths = new ArrayList<>();
        }
        int index = args == null ? 0 : args.getInt("index", 0);
        indexText = (TextView) view.findViewById(R.id.localfile_photo_index);
        view.findViewById(R.id.localfile_photo_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ViewPager pager = (ViewPager) view.findViewById(R.id.localfile_photo_pager);
        pager.setAdapter(new PhotoPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // No page-change callback fires when the pager is already on this item, such as index 0 on
        // a new pager. That is why the counter is also set directly on the next line.
        pager.setCurrentItem(index, false);
        showIndex(index);
        return view;
    }

    private void showIndex(int position) {
        // Positions are 0-based, so with 5 paths and index 2 the counter reads "3/5".
        indexText.setText((position + 1) + "/" + paths.size());
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its PhotoView itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Decodes the whole file at full size each time the page is created.
            Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position));
            if (bitmap != null) {
                photoView.setImageBitmap(bitmap);
            } else {
                photoView.setImageResource(R.drawable.me_nophoto_n);
            }
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view when the pager drops it; the decoded bitmap goes with the
            // view.
            container.removeView((View) object);
        }
    }
}
