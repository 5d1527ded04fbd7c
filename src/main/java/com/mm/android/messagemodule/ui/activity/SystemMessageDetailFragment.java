/*
 * Shows one system message that the caller puts in the arguments under systemMessageInfoKey.
 * onCreate reads the message, onCreateView inflates the layout and binds its four views, and
 * onViewCreated fills in the text and image. That order matters, because both show methods need
 * the message and the bound views. If no message was passed, each show method returns early and
 * the layout keeps its defaults.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SystemMessageDetailFragment extends BaseFragment {
    /**
     * Callers must store the Serializable message under this key, or the screen stays blank.
     */
    public static String systemMessageInfoKey = "systemMessageInfo";

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    private ImageView imageView;

    private UniSystemMessageInfo systemMessageInfo;

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_content_title);
        timeView = view.findViewById(R.id.tv_content_time);
        contentView = view.findViewById(R.id.tv_content);
        imageView = view.findViewById(R.id.tv_content_img);
    }

    private void initViews(View view) {
        bindViews(view);
    }

    /**
     * With no arguments the message stays null, which the show methods check before touching it.
     */
    private void readArguments() {
        final Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        systemMessageInfo = (UniSystemMessageInfo) bundle.getSerializable(systemMessageInfoKey);
    }

    private void showImage() {
        if (systemMessageInfo == null) {
            return;
        }
        final String url = systemMessageInfo.getImgURL();
        // startsWith("http") already matches https URLs. An empty or non-web URL hides the image
        // view completely.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
            imageView.setVisibility(View.VISIBLE);
            // The same placeholder is shown while loading and on failure, and the bitmap is kept
            // in the memory cache.
            ImageLoader.getInstance().displayImage(url, imageView,
                    new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.message_module_body_picture)
                            .showImageOnFail(R.drawable.message_module_body_picture).cacheInMemory(true).build());
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void showContent() {
        if (systemMessageInfo == null) {
            return;
        }
        String title = systemMessageInfo.getTitle();
        // without a title, the start of the content is shown instead
        try {
            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(systemMessageInfo.getContent())) {
                // A 40-character content gives its first 15 characters plus "...". A 12-character
                // content makes substring throw, so the catch uses the whole 12 characters as the
                // title.
                title = systemMessageInfo.getContent().substring(0, 15) + "...";
            }
        } catch (IndexOutOfBoundsException e) {
            title = systemMessageInfo.getContent();
        }

        titleView.setText(title);
        // The timestamp is rendered as year/month/day with 24-hour time down to seconds.
        timeView.setText(DateUtils.formatTime(systemMessageInfo.getTime(), "yyyy/MM/dd HH:mm:ss"));
        contentView.setText(systemMessageInfo.getContent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.message_module_activity_system_message_content, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle paramBundle) {
        super.onViewCreated(view, paramBundle);
        showContent();
        showImage();
    }
}
