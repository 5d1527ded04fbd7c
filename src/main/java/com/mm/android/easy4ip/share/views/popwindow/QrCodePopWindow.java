/*
 * Renders a string as a QR code image in a popup whose back button closes it; the content is fixed
 * at construction and encoded when initView runs.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.mm.android.ISeeVideoHD.R;

/**
 * 二维码展示
 */
class QrCodePopWindow extends BasePopWindow {
    private String content;

    QrCodePopWindow(View contentView, int width, int height, String content) {
        super(contentView, width, height);
        this.content = content;
    }

    /**
     * Encodes the content with the zxing encoder, passing 400 as the size argument; on
     * WriterException the trace is printed and null is returned, which setImageBitmap shows as an
     * empty image.
     */
    private Bitmap createQrCode(String content) {
        Bitmap qrBitmap = null;
        try {
            qrBitmap = com.google.zxing.client.android.encode.QRCodeEncoder.encodeAsBitmap(content, 400);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return qrBitmap;
    }

    @Override
    public void initView(Activity activity) {
        View contentView = getContentView();
        ImageView btnBack = contentView.findViewById(R.id.device_settings_back);
        ImageView qrCodeImg = contentView.findViewById(R.id.device_settings_scan_code);

        qrCodeImg.setImageBitmap(createQrCode(content));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
