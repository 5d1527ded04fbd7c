/*
 * Fetches images for Universal Image Loader and decrypts some HTTPS bodies before handing them on.
 * For an https URI it opens an HttpsURLConnection with the class-wide hostname verifier and the
 * inherited timeouts, then reads the whole body into memory with readFully. When extra is a Bundle
 * and the body's text starts with the marker checked below, it tries
 * LCSDK_Crypter.decryptDataWithoutHead up to twice, with keys built from the Bundle's devSN and
 * cloudPwd. The first successful decryption is returned as a stream; otherwise the raw bytes are.
 * Other schemes go unchanged to BaseImageDownloader.
 */
package com.mm.android.easy4ip.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lorreno.lcsdk.LCSDK_Crypter;
import com.lorreno.videoview.Logger2;
import com.mm.android.common.helper.Md5Utils;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.utility.StringUtils;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class EncryptedImageDownloader extends BaseImageDownloader {

    public static final String logTag = "com.mm.android.easy4ip.share.b";
    private static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostName, SSLSession sessionSsl) {
            Logger2.log("357112", hostName);
            // An empty or null host name is rejected before the platform default verifier is
            // consulted.
            if (TextUtils.isEmpty(hostName)) {
                return false;
            }
            // The host name must match the server certificate
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, sessionSsl);
        }
    };

    /**
     * Uses 5000 ms to connect and 20000 ms to read. BaseImageDownloader keeps these as
     * connectTimeout and readTimeout, and each HTTPS connection below applies them.
     */
    public EncryptedImageDownloader(Context context) {
        this(context, 5000, 20000);
    }

    private EncryptedImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    /**
     * Reads until end of stream and always closes the input. On an IOException it returns null.
     */
    private byte[] readFully(InputStream input) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Reads in 512 KiB chunks; the output stream grows past one chunk, so larger bodies are
        // still read whole.
        int size = 1024 * 512;
        byte[] buffer = new byte[size];

        try {
            int readNum;
            while (true) {
                readNum = input.read(buffer);
                if (-1 == readNum) {
                    break;
                }

                byteArrayOutputStream.write(buffer, 0, readNum);
            }
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
            // Null signals a partial read; the caller turns it into an IOException instead of
            // decoding truncated bytes.
            return null;
        } finally {
            // The stream is closed on both the success and the failure path; an error while
            // closing is only printed and does not change the result.
            try {
                input.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }

        }

        return byteArrayOutputStream.toByteArray();
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        URL url = null;
        try {
            url = new URL(imageUri);
        } catch (MalformedURLException e) {
            Log.e(logTag, e.getMessage(), e);
        }
        // A malformed URI is only logged, and the loader receives null instead of an exception.
        if (url == null) {
            return null;
        }
        if (ImageDownloader.Scheme.ofUri(imageUri) == ImageDownloader.Scheme.HTTPS) {
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            conn.setHostnameVerifier(hostnameVerifier);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.connect();

            InputStream is = conn.getInputStream();
            byte[] result = readFully(is);
            if (result == null) {
                throw new IOException("Image body could not be read completely");
            }
            if (extra != null) {
                Bundle bundle = (Bundle) extra;
                // The whole body is turned into a string only to test its prefix. Bodies without
                // this marker skip decryption and fall through to the raw stream.
                if (bundle != null && StringUtils.bytesToString(result).startsWith("DHAV")) {
                    String devSN = bundle.getString("devSN");
                    String cloudPwd = bundle.getString("cloudPwd");
                    // A missing or empty cloudPwd falls back to the serial number, so the first
                    // attempt then uses devSN as the password.
                    if (cloudPwd == null || cloudPwd.length() == 0) {
                        cloudPwd = devSN;
                    }
                    // The output buffer is fixed at 512 KiB. outLen[0] is set to that capacity
                    // before the call and read afterwards as the number of decrypted bytes.
                    int iOutLen = 1024 * 512;
                    byte decrypted[] = new byte[iOutLen];
                    int outLen[] = new int[2];
                    outLen[0] = iOutLen;
                    int nRet = -1;
                    try {
                        // The key is the lower-cased MD5 of cloudPwd. If MD5 is unavailable, the
                        // exception is printed and nRet stays -1, which counts as failure.
                        nRet = LCSDK_Crypter.decryptDataWithoutHead(result, result.length, Md5Utils.md5(cloudPwd).toLowerCase(), devSN, cloudPwd, decrypted, outLen);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    // Only a result of zero counts as success, and only the first outLen[0] bytes
                    // of the buffer are exposed.
                    if (nRet == 0) {
                        return new FlushedInputStream(new BufferedInputStream(new ByteArrayInputStream(decrypted, 0, outLen[0])));
                    }

                    // Retry with a key derived from the serial number
                    if (cloudPwd != null && cloudPwd.equals(devSN)) {
                        // If the first attempt used the serial number, including the
                        // empty-password fallback, the value from
                        // CommonHelper.decryptDevicePassword(devSN) is tried next; otherwise the
                        // serial number itself is.
                        cloudPwd = CommonHelper.decryptDevicePassword(devSN);
                    } else {
                        cloudPwd = devSN;
                    }
                    // The buffer and its capacity are renewed so that the second call starts from
                    // the same inputs as the first.
                    decrypted = new byte[iOutLen];
                    outLen[0] = iOutLen;
                    try {
                        nRet = LCSDK_Crypter.decryptDataWithoutHead(result, result.length, Md5Utils.md5(cloudPwd).toLowerCase(), devSN, cloudPwd, decrypted, outLen);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    if (nRet == 0) {
                        return new FlushedInputStream(new BufferedInputStream(new ByteArrayInputStream(decrypted, 0, outLen[0])));
                    }
                }
            }
            // Reached when no decryption was tried or both attempts failed; the bytes are returned
            // exactly as downloaded.
            return new FlushedInputStream(new BufferedInputStream(new ByteArrayInputStream(result)));
        } else {
            // Every other scheme uses the base class handling, without the custom verifier or
            // decryption.
            return super.getStreamFromNetwork(imageUri, extra);
        }
    }
}
