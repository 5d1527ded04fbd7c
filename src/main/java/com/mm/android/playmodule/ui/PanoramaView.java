package com.mm.android.playmodule.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.playmodule.R;

/**
 * Panorama picture of one window's camera with its build state. A tap on the picture asks the
 * listener to turn the camera there (onPositionChanged with the tap in picture coordinates); the
 * state line under it reloads, builds or rebuilds the panorama (onPanoramaStateClick), its reset entry
 * asks to build anew or, during a build, to cancel it (onResetClick), and a failed address
 * query is retried with onRetryQueryClick. When the view is shown, or its page settles on a window, the
 * listener hears onPanoramaLayoutShown with the window id.
 */
public class PanoramaView extends FrameLayout {
    /** The panorama picture is four times wider than high. */
    private static final int IMAGE_RATIO = 4;

    private final ImageView imageView;
    private final ProgressBar loadingBar;
    private final TextView stateText;
    private final TextView resetText;
    private PlaybackListener listener = new EmptyPlaybackListener();
    private int winID = -1;
    private int screenWidth;
    private boolean loading;
    private boolean urlFailed;

    public PanoramaView(Context context) {
        this(context, null);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.play_module_panorama_cover_default);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingBar = new ProgressBar(context);
        addView(loadingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        stateText = new TextView(context);
        resetText = new TextView(context);
        bottom.addView(stateText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(resetText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        stateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (urlFailed) {
                    listener.onRetryQueryClick();
                } else {
                    listener.onPanoramaStateClick();
                }
            }
        });
        resetText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResetClick();
            }
        });
        imageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && imageView.getTag() instanceof Bitmap) {
                    listener.onPositionChanged(0, event.getX(), event.getY());
                }
                return true;
            }
        });
        showNoPanorama();
    }

    public void setPanoramaListener(PlaybackListener listener) {
        this.listener = listener == null ? new EmptyPlaybackListener() : listener;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        refreshLayout();
    }

    /**
     * Sizes the picture to the screen width.
     */
    public void refreshLayout() {
        android.view.ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = screenWidth;
        params.height = screenWidth / IMAGE_RATIO;
        imageView.setLayoutParams(params);
    }

    /**
     * Shows the panorama of another window after the pages settled.
     *
     * @param loading whether that window's picture is still loading
     */
    public void refreshLayout(boolean loading, int winID) {
        setWinID(winID);
        refreshLayout();
        listener.onPanoramaLayoutShown(winID);
        if (loading) {
            showLoading();
        }
    }

    public int getWinID() {
        return winID;
    }

    public void setWinID(int winID) {
        this.winID = winID;
    }

    /** Width of the panorama picture shown, in its own pixels; until one is shown, the width it is loaded at. */
    public int getPanoramaImageWidth() {
        return imageView.getTag() instanceof Bitmap ? ((Bitmap) imageView.getTag()).getWidth() : screenWidth;
    }

    /** Height of the panorama picture shown, in its own pixels; until one is shown, the height it is loaded at. */
    public int getPanoramaImageHeight() {
        return imageView.getTag() instanceof Bitmap ? ((Bitmap) imageView.getTag()).getHeight() : screenWidth / IMAGE_RATIO;
    }

    /** Width the picture is shown at. */
    public int getDisplayImageWidth() {
        return imageView.getWidth() > 0 ? imageView.getWidth() : getPanoramaImageWidth();
    }

    /** Height the picture is shown at. */
    public int getDisplayImageHeight() {
        return imageView.getHeight() > 0 ? imageView.getHeight() : getPanoramaImageHeight();
    }

    public boolean isLoading() {
        return loading;
    }

    private void showState(boolean busy, String state, boolean resetShown) {
        loading = busy;
        loadingBar.setVisibility(busy ? VISIBLE : GONE);
        stateText.setText(state);
        resetText.setText(busy ? R.string.play_module_media_play_cancel_build : R.string.play_module_media_play_reset_panorama_alert_dialog_title);
        resetText.setVisibility(resetShown ? VISIBLE : GONE);
    }

    /** The picture is being loaded. */
    public void showLoading() {
        urlFailed = false;
        showState(true, "", false);
    }

    /** The picture has arrived; the state line stays as it is. */
    public void hideLoading() {
        loading = false;
        loadingBar.setVisibility(GONE);
    }

    /** The picture's address is being queried. */
    public void showUrlLoading() {
        urlFailed = false;
        showState(true, "", false);
    }

    /** No panorama was built for this camera yet. */
    public void showNoPanorama() {
        urlFailed = false;
        imageView.setTag(null);
        imageView.setImageResource(R.drawable.play_module_panorama_cover_default);
        showState(false, getResources().getString(R.string.play_module_media_play_set_panorama_first), false);
    }

    public void showPanorama(Bitmap bitmap) {
        urlFailed = false;
        imageView.setTag(bitmap);
        imageView.setImageBitmap(bitmap);
        showState(false, "", true);
    }

    /**
     * @param hasError true when the address query failed, so the state line retries it
     */
    public void showLoadFailed(boolean hasError) {
        urlFailed = hasError;
        showState(false, getResources().getString(R.string.play_module_common_failed), imageView.getTag() != null);
    }

    public void showBuildStarted() {
        showBuilding(0);
    }

    public void showBuilding(int progress) {
        urlFailed = false;
        showState(true, "", true);
        setProgress(progress);
    }

    /** Build progress in percent. */
    public void setProgress(int progress) {
        stateText.setText(getResources().getString(R.string.play_module_media_play_building_panorama) + " " + progress + "%");
    }

    public void showBuildCompleted() {
        showState(false, "", true);
    }

    /**
     * @param hasImage whether an earlier picture is still shown
     */
    public void showBuildFailed(boolean hasImage) {
        urlFailed = false;
        if (!hasImage) {
            imageView.setTag(null);
            imageView.setImageResource(R.drawable.play_module_panorama_cover_default);
        }
        showState(false, getResources().getString(R.string.play_module_common_failed), hasImage);
    }

    /**
     * @param showHint whether to tell that building a new panorama replaces the old one
     */
    public void showBuildReset(boolean showHint) {
        urlFailed = false;
        showState(false, showHint ? getResources().getString(R.string.play_module_media_play_reset_panorama_tips)
                : imageView.getTag() == null ? getResources().getString(R.string.play_module_media_play_set_panorama_first) : "", imageView.getTag() != null);
    }

    /**
     * @param hasImage whether the window has a panorama to show again
     */
    public void showBuildStopped(boolean hasImage) {
        showState(false, hasImage ? "" : getResources().getString(R.string.play_module_media_play_set_panorama_first), hasImage);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && visibility == VISIBLE && winID != -1) {
            listener.onPanoramaLayoutShown(winID);
        }
    }
}
