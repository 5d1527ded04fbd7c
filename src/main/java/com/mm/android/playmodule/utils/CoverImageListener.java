package com.mm.android.playmodule.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lorreno.lcsdk.LCSDK_Crypter;
import com.lorreno.videoview.Md5Util;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a device's cover or alarm picture, which the cloud may store encrypted with the device's
 * password. As a decoder it decrypts such a picture with its key (the device id when no key is
 * given) before decoding; as a loading listener it tells its callback whether the picture could be
 * shown with that key.
 */
public class CoverImageListener extends BaseImageDecoder implements ImageLoadingListener, ImageLoadingProgressListener {
    private static final String TAG = "CoverImageListener";
    private static final String ENCRYPTED_HEAD = "DHAV";

    /**
     * Result of loading a picture with a key.
     */
    public interface CoverLoadCallback {
        /**
         * @param key the key the picture was shown with
         */
        void onSuccess(String key);

        void onError(int errorCode);
    }

    private final String key;
    private final String deviceId;
    private final CoverLoadCallback callback;

    public CoverImageListener(String deviceId) {
        this(deviceId, deviceId, null);
    }

    public CoverImageListener(String key, String deviceId) {
        this(key, deviceId, null);
    }

    public CoverImageListener(String key, String deviceId, CoverLoadCallback callback) {
        super(false);
        this.key = key;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    /**
     * The key a password gives for decrypting pictures: the password itself, or an empty key when
     * there is none, in which case the device id is used.
     */
    public static String buildKey(String password) {
        return password == null ? "" : password.trim();
    }

    /**
     * The key in use: the given key, or the device id when the key is empty.
     */
    public String getKey() {
        return TextUtils.isEmpty(key) ? deviceId : key;
    }

    @Override
    protected InputStream getImageStream(ImageDecodingInfo decodingInfo) throws IOException {
        InputStream in = super.getImageStream(decodingInfo);
        byte[] data = readFully(in);
        if (data.length >= ENCRYPTED_HEAD.length() && ENCRYPTED_HEAD.equals(new String(data, 0, ENCRYPTED_HEAD.length()))) {
            String password = getKey();
            byte[] out = new byte[Math.max(data.length, 1024 * 512)];
            int[] outLen = new int[]{out.length, 0};
            int ret = LCSDK_Crypter.decryptDataWithoutHead(data, data.length, Md5Util.md5Lower(password), deviceId, password, out, outLen);
            if (ret == 0) {
                return new ByteArrayInputStream(out, 0, outLen[0]);
            }
            Log.d(TAG, "decrypt failed: " + ret);
        }
        return new ByteArrayInputStream(data);
    }

    private static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        try {
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
        } finally {
            in.close();
        }
        return buffer.toByteArray();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        Log.d(TAG, "loading " + imageUri);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (callback != null) {
            callback.onError(failReason == null ? -1 : failReason.getType().ordinal());
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (callback != null) {
            callback.onSuccess(getKey());
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        Log.d(TAG, "cancelled " + imageUri);
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        Log.d(TAG, imageUri + " " + current + "/" + total);
    }
}
