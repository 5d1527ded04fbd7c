/*
 * Backs a ViewPager with one image page per string in urls. Strings starting with "http" are
 * loaded remotely with memory and disk caching, a progress spinner and a tap-to-retry view; any
 * other string is read as a local file path. setUrls swaps the list, and refreshItem calls
 * notifyDataSetChanged when a newly available url belongs to the current page or a neighbour.
 * Because getItemPosition always returns POSITION_NONE, every such notification rebuilds every
 * page, and that restarts its image load.
 */
package com.mm.android.easy4ip.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.playmodule.utils.CoverImageListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    /**
     * Holds the caller's list by reference after setUrls, so changes the caller makes to it change
     * getCount and the page contents.
     */
    private List<String> urls;
    private String deviceSn;
    private String password;
    /**
     * Used only for remote loads; local files go through the loader without these options.
     */
    private DisplayImageOptions displayOptions;

    public ImagePagerAdapter(Context context, String deviceSn, String password) {
        this.inflater = LayoutInflater.from(context);
        this.urls = new ArrayList();
        this.deviceSn = deviceSn;
        this.password = password;

        displayOptions = new DisplayImageOptions
                .Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * The spinner is hidden only on completion and stays visible after a failure or cancel; local
     * pages have no retry view.
     */
    private void showLocalImage(final String url, ImageView imageView, final ProgressBar progressBar) {
        // FILE.wrap adds the file scheme so the loader reads the path from disk instead of
        // treating it as a web URI.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(url),
                imageView,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * On failure or cancel the image and spinner are hidden and refreshView is shown. Its click
     * calls this method again, and onLoadingStarted makes the image visible once more.
     * CoverImageListener gets the key built from password, and deviceSn, as a second listener.
     */
    private void showRemoteImage(final String url, final ImageView imageView, final ProgressBar progressBar, final ImageView refreshView) {
        ImageLoader.getInstance().displayImage(
                url,
                imageView,
                displayOptions,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        imageView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        imageView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        progressBar.setVisibility(View.GONE);
                        refreshView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        imageView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }
                },
                new CoverImageListener(CoverImageListener.buildKey(password),
                        deviceSn,
                        null));
    }

    // Refreshes the pages when the url is shown at the position or next to it
    public void refreshItem(int pos, String url) {
        // Example with urls [a, b, c] and pos 1: for url c the previous-page check fails, the
        // next-page check matches and the method falls through to notify; for url a it notifies at
        // the middle branch and then returns because c does not match.
        if (!urls.get(pos).equals(url)) {
            // The last page has no next neighbour and the first page has no previous one, so each
            // checks only its one neighbour.
            if (pos == getCount() - 1) {
                if (!urls.get(pos - 1).equals(url)) {
                    return;
                }
            } else if (pos == 0) {
                if (!urls.get(pos + 1).equals(url)) {
                    return;
                }
            } else {
                // In the middle branch a match on the previous page notifies at once, and a match
                // on the next page as well notifies a second time.
                if (urls.get(pos - 1).equals(url)) {
                    notifyDataSetChanged();
                }
                if (!urls.get(pos + 1).equals(url)) {
                    return;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setUrls(List<String> list) {
        // The list is stored, not copied.
        this.urls = list;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.urls.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as removed on notifyDataSetChanged, so
        // all pages are destroyed and re-instantiated and fetch their images again.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final String url = urls.get(position);
        // Inflated without attaching; the layout is added at the end of this method, removed in
        // destroyItem and compared by identity in isViewFromObject.
        View imageLayout = inflater.inflate(R.layout.message_image_playbck_item_layout, container, false);
        final ImageView imageView = (ImageView)imageLayout.findViewById(R.id.message_image_playback_image);
        final ImageView refreshView = (ImageView)imageLayout.findViewById(R.id.message_image_playback_refresh);
        final ProgressBar progressBar = (ProgressBar)imageLayout.findViewById(R.id.message_image_playback_pb);

        // The prefix test also matches "https" URLs.
        if (url.startsWith("http")) {
            // The retry view reruns the same remote load on the same views; onLoadingStarted hides
            // the retry view again.
            refreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRemoteImage(url, imageView, progressBar, refreshView);
                }
            });
            showRemoteImage(url, imageView, progressBar, refreshView);
        } else {
            // Local pages never offer a retry.
            refreshView.setVisibility(View.GONE);
            showLocalImage(url, imageView, progressBar);
        }

        container.addView(imageLayout);
        return imageLayout;
    }

   @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the inflated layout itself as
        // the page key.
        return view == object;
    }}
