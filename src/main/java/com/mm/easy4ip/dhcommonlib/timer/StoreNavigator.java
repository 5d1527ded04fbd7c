package com.mm.easy4ip.dhcommonlib.timer;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.mm.easy4ip.dhcommonlib.AppConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Small jobs for other screens: the device type of a cloud device kind, the app's store page, a
 * picture saved to a file, and text copied with a notice.
 */
public class StoreNavigator {

    /**
     * The device type code (AppConstant.DEVICE_TYPE_*) of the cloud's "DevType" text; serial is
     * the product series the cloud may add ("Serial"), which tells battery cameras apart.
     */
    public static int getDeviceType(String devType, String serial) {
        String type = devType == null ? "" : devType.trim().toUpperCase(Locale.US);
        String series = serial == null ? "" : serial.trim().toUpperCase(Locale.US);
        switch (type) {
            case "NVR":
            case "DVR":
            case "XVR":
                return AppConstant.DEVICE_TYPE_MULTI_CHANNEL;
            case "DB10":
                return AppConstant.DEVICE_TYPE_DB10;
            case "DIRECT":
                return AppConstant.DEVICE_TYPE_DIRECT;
            case "DOORBELL":
            case "VTO":
                return AppConstant.DEVICE_TYPE_DOORBELL;
            case "HUB":
            case "GATEWAY":
                return AppConstant.DEVICE_TYPE_HUB;
            case "CHIME":
            case "BELL":
                return AppConstant.DEVICE_TYPE_BELL_BASE;
            case "PREVIEW":
                return AppConstant.DEVICE_TYPE_PREVIEW;
            case "NOTALK":
                return AppConstant.DEVICE_TYPE_NO_TALK;
            case "HIDDEN":
                return AppConstant.DEVICE_TYPE_HIDDEN;
            case "ONLINEONLY":
                return AppConstant.DEVICE_TYPE_ONLINE_ONLY;
            case "LOCK":
            case "DOORLOCK":
                return AppConstant.DEVICE_TYPE_LOCK;
            case "ACCESSORY":
            case "AP":
                return AppConstant.DEVICE_TYPE_ACCESSORY;
            case "SENSOR":
                return AppConstant.DEVICE_TYPE_SENSOR;
            default:
                return series.startsWith("BATTERY") ? AppConstant.DEVICE_TYPE_WAKEUP : AppConstant.DEVICE_TYPE_IPC;
        }
    }

    /**
     * Opens this app's page in the app store.
     */
    public static void goToMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getPackageName(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the picture as JPEG named name in dir; false when it cannot be written.
     */
    public static boolean saveBitmap(String dir, Bitmap bitmap, String name) {
        if (bitmap == null || dir == null || name == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies text to the clipboard and shows message.
     */
    public static void copyToClipboard(Context context, String text, String message) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
