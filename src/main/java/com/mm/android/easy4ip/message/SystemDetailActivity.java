/*
 * Shows one system or advertisement notice, passed as the "message" extra, with its title,
 * content, time and an optional picture loaded by URL. The back button uses a TitleBackListener
 * given this activity, and closePage finishes it.
 */
package com.mm.android.easy4ip.message;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.message.alarm.TitleBackListener;
import com.mm.android.easy4ip.message.view.RefreshView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.logic.db.SystemMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SystemDetailActivity extends BaseActivity implements RefreshView {

    @ViewInject(R.id.me_notify_detail_title)
    private CommonTitle titleView;
    @ViewInject(R.id.me_notify_detail_notify_title)
    private TextView notifyTitleText;
    @ViewInject(R.id.me_notify_detail_content)
    private TextView contentText;
    @ViewInject(R.id.me_notify_detail_time)
    private TextView timeText;
    @ViewInject(R.id.me_notify_detail_notify_image)
    private ImageView notifyImageView;

    private void bindMessage() {
        TitleBackListener titleBackListener = new TitleBackListener(this);
        titleView.setLeftListener(titleBackListener);

        Bundle bundle = getIntent().getExtras();
        SystemMessage systemMessage = (SystemMessage) bundle.getSerializable("message");

        // With no message, the layout's default texts stay and only the back button is wired.
        if (systemMessage != null) {
            // A notify type equal to AppConstant.modeMulti shows the advertisement title; any
            // other type shows the system message title.
            titleView.setTitleText( systemMessage.getNotifyType() == AppConstant.modeMulti? getResources().getString(R.string.me_notify_advertisement): getResources().getString(R.string.me_notify_sys_message));
            notifyTitleText.setText(systemMessage.getNotifyTitle());
            contentText.setText(systemMessage.getNotifyContent());
            timeText.setText(systemMessage.getNotifyTime());

            String imageURL = systemMessage.getNotifyImage();
            // The picture is loaded only for a non-empty URL starting with "http", which also
            // matches "https". It shows the placeholder while loading and on failure, and is
            // cached in memory.
            if (imageURL.length() > 0 && imageURL.startsWith("http")) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.message_body_picture)
                        .showImageOnFail(R.drawable.message_body_picture)
                        .cacheInMemory(true).build();
                ImageLoader.getInstance().displayImage(imageURL, notifyImageView, options);
            }
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindMessage uses the annotated view fields, so it runs after the layout is set and
        // super.onCreate has returned.
        setContentView(R.layout.message_system_detail);
        super.onCreate(savedInstanceState);

        bindMessage();
    }
}
