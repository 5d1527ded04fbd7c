/*
 * Shows the pictures attached to one alarm message in a swipeable pager, loaded through an
 * AlarmPicturePresenter built from the fragment arguments. onCreate builds the presenter from the
 * serialized message and cloud password. onViewCreated then wires it as click listener for the
 * arrow and error views and as page-change listener, and asks it to load pictures. The presenter
 * reports back through the AlarmFilterView callbacks, which switch between the pager, the progress
 * bar and the error image; several of them post to the UI thread and do nothing once the activity
 * is gone. The detached flag lets the presenter ask whether the page is still attached.
 */
package com.mm.android.easy4ip.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.message.adapter.ImagePagerAdapter;
import com.mm.android.easy4ip.message.alarm.AlarmPicturePresenter;
import com.mm.android.easy4ip.message.view.AlarmFilterView;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.logic.utility.StorageUtils;

import java.util.List;

public class ImageMessageFragment extends BaseFragment implements AlarmFilterView {

    @ViewInject(R.id.message_image_viewpager)
    private ViewPager viewPager;

    @ViewInject(R.id.message_image_playback)
    private RelativeLayout playbackLayout;

    @ViewInject(R.id.message_image_left_btn)
    private ImageView leftButton;

    @ViewInject(R.id.message_image_right_btn)
    private ImageView rightButton;

    @ViewInject(R.id.message_image_progressbar)
    private ProgressBar progressBar;

    @ViewInject(R.id.message_image_error)
    private ImageView errorImage;

    /**
     * Created only when arguments exist; while it is null, initViews attaches no listeners and
     * loads nothing.
     */
    private AlarmPicturePresenter presenter;

    private ImagePagerAdapter adapter;

    /**
     * Becomes true in onDetach and is read only through isPageDetached.
     */
    private boolean detached;

    /**
     * Reads the two keys written by newInstance; without arguments the presenter stays null.
     */
    private void initPresenter() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            GeneralAlarmMessage message = (GeneralAlarmMessage) bundle.getSerializable("messageAlarm");
            String cloudPwd = bundle.getString("cloudPwd");

            this.presenter = new AlarmPicturePresenter(getActivity(), this, message, cloudPwd);
        }
    }

    private void initViews() {
        if (this.presenter == null) {
            return;
        }

        this.leftButton.setOnClickListener(this.presenter);
        this.rightButton.setOnClickListener(this.presenter);
        this.errorImage.setOnClickListener(this.presenter);
        this.viewPager.setOffscreenPageLimit(0);
        this.viewPager.setCurrentItem(0);
        this.viewPager.addOnPageChangeListener(presenter);

        // Called last, after the arrows, error image and pager listener are set, so the
        // presenter's results find every listener in place.
        this.presenter.loadPictures();
    }

    /**
     * Stores the message and password under the keys that initPresenter reads back in onCreate.
     */
    public static ImageMessageFragment newInstance(GeneralAlarmMessage message, String cloudPwd) {
        ImageMessageFragment fragment = new ImageMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("messageAlarm", message);
        bundle.putSerializable("cloudPwd", cloudPwd);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_image_fragment, container, false);
    }

    /**
     * The adapter is built on the first result only. Later calls just replace the urls, so the
     * cloudPwd and deviceId from the first call stay in use.
     */
    @Override
    public void showImages(final String cloudPwd, final List<String> urls, final String deviceId) {
        // Results may arrive off the main thread; with no activity left there is no UI thread to
        // post to, so the result is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playbackLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                // With a single url there is no next page, so the right arrow is hidden; one url
                // hides it, two or more show it.
                if (urls.size() == 1) {
                    rightButton.setVisibility(View.GONE);
                } else {
                    rightButton.setVisibility(View.VISIBLE);
                }

                if (adapter == null) {
                    adapter = new ImagePagerAdapter(getActivity(), deviceId, cloudPwd);
                    viewPager.setAdapter(adapter);
                }

                adapter.setUrls(urls);
            }
        });
    }

    @Override
    public void showProgress() {
        // Hides the error image and pager before showing the spinner, the reverse of what
        // showImages, showNoImage and showRetry do.
        errorImage.setVisibility(View.GONE);
        playbackLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoImage() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                errorImage.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.drawable.playback_play_failed);
                // Disabled so tapping the no-image icon does nothing, unlike the retry icon in
                // showRetry.
                errorImage.setEnabled(false);
                playbackLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showPreviousImage() {
        // Moves one page back with smooth scrolling; ViewPager clamps the index, so on page 0 the
        // pager stays where it is.
        this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() - 1, true);
    }

    @Override
    public void refreshImage(final String path) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page index is read when the runnable runs, so the picture replaced is
                // whichever page is showing at that moment.
                adapter.refreshItem(viewPager.getCurrentItem(), path);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        showToastAsync(message);
    }

    @Override
    public void showNextImage() {
        this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() + 1, true);
    }

    /**
     * Shows both arrows, then hides those at the ends: with 3 images, position 0 hides the left
     * and position 2 hides the right (2 + 1 == 3); with one image both are hidden.
     */
    @Override
    public void updatePageButtons(int position) {
        this.leftButton.setVisibility(View.VISIBLE);
        this.rightButton.setVisibility(View.VISIBLE);

        if (position == 0) {
            this.leftButton.setVisibility(View.GONE);
        }

        if ((position + 1) == this.adapter.getCount()) {
            this.rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isPageDetached() {
        return this.detached;
    }

    @Override
    public void showErrorCode(String text, int errorCode) {
        showToast(text, errorCode);
    }

    @Override
    public void showRetry() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                errorImage.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.drawable.playback_body_preview_refresh_n);
                // Enabled so a tap reaches the presenter, which initViews registered as this
                // view's click listener.
                errorImage.setEnabled(true);
                playbackLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here, before the view exists, so initViews in onViewCreated can rely on it.
        initPresenter();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Set first, so isPageDetached already reports true while release runs.
        this.detached = true;
        // Remove the images cached for this message
        StorageUtils.deletePath(PathUtils.getStoragePath());
        this.presenter.cancelLoading();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the content view is created and after onCreate has built the presenter.
        initViews();
    }

}
