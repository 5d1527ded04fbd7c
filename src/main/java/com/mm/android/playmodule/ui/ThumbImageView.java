/*
 * Shows a thumbnail read from a local file path in an ImageView sized from an anchor view, then
 * shrinks it and slides it away with an animation. loadThumb must run before animateThumb, because
 * it records half of the anchor's width and height in the fields that animateThumb builds its
 * target positions from. loadThumb also resizes this view and asks Universal Image Loader for the
 * image, and only a completed load starts the animation. The view's tag holds a type code, 101 by
 * default or 100 for paths in a video folder, and a click passes that code to the registered
 * ThumbClickListener.
 */
package com.mm.android.playmodule.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.playmodule.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ThumbImageView extends ImageView {
    /**
     * Half of the anchor's height and width. loadThumb writes them and animateThumb reads them.
     * Both stay 0 until loadThumb runs, which puts every X target at 0 and every Y target at _y.
     */
    private int halfHeight;
    private int halfWidth;
    private DisplayImageOptions displayOptions;
    private ThumbClickListener clickListener;

    public interface ThumbClickListener {
        void onThumbClick(int type);
    }

    public ThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public ThumbImageView(Context context) {
        super(context);
        this.initView();
    }

    public ThumbImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
    }

    private void initView() {
        // RGB_565 decodes at two bytes per pixel with no alpha channel, half the memory of
        // ARGB_8888.
        this.displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).build();
        this.setBackgroundResource(R.drawable.play_module_common_bg_orange_shape);
        // A 1dp padding on every side lets the orange background show as a thin frame around the
        // image.
        int padding = DensityUtils.dip2px(this.getContext(), 1);
        this.setPadding(padding, padding, padding, padding);
        // This is the type code until loadThumb chooses between video and other images. The click
        // handler casts the tag back to Integer, so the tag must always hold one.
        this.setTag(Integer.valueOf(101));
        this.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int tag = (Integer) ThumbImageView.this.getTag();
                if(ThumbImageView.this.clickListener != null) {
                    ThumbImageView.this.clickListener.onThumbClick(tag);
                }

            }
        });
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    /**
     * Moves and shrinks view over 600 ms, with _y as the anchor's top. Types 0 to 3 start from one
     * of four half-size cells: X starts at 0 or halfWidth, and Y at _y or _y plus halfHeight. All
     * of them end at X = -7/30 of halfWidth, Y = _y + 37/30 of halfHeight, and scale 8/15. With a
     * 600x400 anchor at top 0 (halves 300 and 200), type 1 moves X from 300 to -70 and Y from 0 to
     * about 246.7.
     */
    public void animateThumb(int _y, ImageView view, int type) {
        ObjectAnimator oa_size_x = ObjectAnimator.ofFloat(view, "ScaleX", new float[]{1.0F, 1.05F});
        ObjectAnimator oa_size_y = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0F, 1.05F});
        oa_size_x.setDuration(700L);
        oa_size_y.setDuration(700L);
        ObjectAnimator oa_x = null;
        ObjectAnimator oa_y = null;
        ObjectAnimator oa_small_x = ObjectAnimator.ofFloat(view, "ScaleX", new float[]{1.0F, 0.53333336F});
        ObjectAnimator oa_small_y = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0F, 0.53333336F});
        switch(type) {
            case 0:
                oa_x = ObjectAnimator.ofFloat(view, "X", new float[]{0.0F, (float)(-this.halfWidth * 7) / 30.0F});
                oa_y = ObjectAnimator.ofFloat(view, "Y", new float[]{(float)_y + 0.0F, (float)_y + (float)this.halfHeight * 37.0F / 30.0F});
                break;
            case 1:
                oa_x = ObjectAnimator.ofFloat(view, "X", new float[]{(float)this.halfWidth, (float)(-this.halfWidth * 7) / 30.0F});
                oa_y = ObjectAnimator.ofFloat(view, "Y", new float[]{(float)_y, (float)_y + (float)this.halfHeight * 37.0F / 30.0F});
                break;
            case 2:
                oa_x = ObjectAnimator.ofFloat(view, "X", new float[]{0.0F, (float)(-this.halfWidth * 7) / 30.0F});
                oa_y = ObjectAnimator.ofFloat(view, "Y", new float[]{(float)_y + (float)this.halfHeight, (float)_y + (float)this.halfHeight * 37.0F / 30.0F});
                break;
            case 3:
                oa_x = ObjectAnimator.ofFloat(view, "X", new float[]{(float)this.halfWidth, (float)(-this.halfWidth * 7) / 30.0F});
                oa_y = ObjectAnimator.ofFloat(view, "Y", new float[]{(float)_y + (float)this.halfHeight, (float)_y + (float)this.halfHeight * 37.0F / 30.0F});
                break;
            // Type 5 starts at full anchor size. With the 600x400 anchor, X goes from 0 to -440, Y
            // goes from 0 to about 146.7, and the scale drops to 4/15, about 0.267.
            case 5:
                oa_x = ObjectAnimator.ofFloat(view, "X", new float[]{0.0F, (float)(-this.halfWidth * 11) / 15.0F});
                oa_y = ObjectAnimator.ofFloat(view, "Y", new float[]{(float)_y + 0.0F, (float)_y + (float)this.halfHeight * 11.0F / 15.0F});
                oa_small_x = ObjectAnimator.ofFloat(view, "ScaleX", new float[]{1.0F, 0.26666668F});
                oa_small_y = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0F, 0.26666668F});
        }

        if(oa_x != null) {
            oa_x.setDuration(600L);
        }

        if(oa_y != null) {
            oa_y.setDuration(600L);
        }

        oa_small_x.setDuration(600L);
        oa_small_y.setDuration(600L);
        AnimatorSet translation_animator = new AnimatorSet();
        // Both pairs are added to one set, so the move and the shrink run at the same time over
        // the same 600 ms.
        translation_animator.play(oa_x).with(oa_y);
        translation_animator.play(oa_small_x).with(oa_small_y);
        translation_animator.start();
    }

    public boolean isThumbVisible() {
        // 0 is View.VISIBLE, so both GONE and INVISIBLE count as not visible.
        return this.getVisibility() == 0;
    }

    /**
     * The anchor should already be laid out, because its size is read now and a size of 0 gives a
     * zero-size thumbnail. A path marks a video only if it contains /VIDEO/ or /video/ exactly, so
     * a mixed-case folder name gives 101. Type 5 makes this view as large as the anchor, and any
     * other type makes it half as wide and half as tall.
     */
    public void loadThumb(String uri, final View anchor, final int type) {
        // 100 marks a video thumbnail, 101 any other image
        if(!uri.contains("/VIDEO/") && !uri.contains("/video/")) {
            this.setTag(Integer.valueOf(101));
        } else {
            this.setTag(Integer.valueOf(100));
        }

        // Integer division drops an odd pixel: a 601-wide anchor gives halfWidth 300.
        this.halfHeight = anchor.getHeight() / 2;
        this.halfWidth = anchor.getWidth() / 2;
        ViewGroup.MarginLayoutParams params;
        // The new params carry only width and height, so margins or rules from the previous params
        // are not copied. Under any other parent layout type, the size is left unchanged.
        if(this.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            if(type == 5) {
                params = new RelativeLayout.LayoutParams(this.halfWidth * 2, this.halfHeight * 2);
            } else {
                params = new RelativeLayout.LayoutParams(this.halfWidth, this.halfHeight);
            }

            this.setLayoutParams(params);
        } else if(this.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            if(type == 5) {
                params = new FrameLayout.LayoutParams(this.halfWidth * 2, this.halfHeight * 2);
            } else {
                params = new FrameLayout.LayoutParams(this.halfWidth, this.halfHeight);
            }

            this.setLayoutParams(params);
        }

        // An empty path skips loading, so the view keeps its current visibility and does not
        // animate.
        if(!TextUtils.isEmpty(uri)) {
            ImageLoader.getInstance().displayImage("file://" + uri, new ImageViewAware(this), this.displayOptions, new SimpleImageLoadingListener() {
                public void onLoadingCancelled(String imageUri, View view) {
                    // A cancelled or failed load still makes the view visible, but it keeps the
                    // orange frame and skips the animation.
                    ThumbImageView.this.setVisibility(View.VISIBLE);
                }

                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ThumbImageView.this.setVisibility(View.VISIBLE);
                    ThumbImageView.this.setBackgroundResource(R.drawable.play_module_imageview_bound);
                    // The anchor's top, in its parent's coordinates, becomes the base Y for every
                    // translation.
                    ThumbImageView.this.animateThumb(anchor.getTop(), ThumbImageView.this, type);
                }

                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    ThumbImageView.this.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void setThumbImageOnClickListener(ThumbClickListener listener) {
        this.clickListener = listener;
    }
}
