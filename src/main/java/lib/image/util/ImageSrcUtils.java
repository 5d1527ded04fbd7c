package lib.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads image sources given as plain (namespace-less) layout attributes: a resource reference
 * ("@drawable/name" or a compiled "@id"), a file ("file:///..." or a path) or an asset path.
 */
public class ImageSrcUtils {

    /**
     * The attribute's text, or null when the view has no such attribute.
     */
    public static String getAttributeValue(AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        return attrs.getAttributeValue(null, name);
    }

    /**
     * The resource id a reference names, or 0 when the value is no resource reference.
     */
    public static int getResourceId(String value, Context context) {
        if (value == null || !value.startsWith("@")) {
            return 0;
        }
        String name = value.substring(1);
        try {
            return Integer.parseInt(name);
        } catch (NumberFormatException e) {
            return context.getResources().getIdentifier(name, null, context.getPackageName());
        }
    }

    /**
     * The path of a file source, without a "file://" prefix.
     */
    public static String toFilePath(String value) {
        if (value == null) {
            return null;
        }
        return value.startsWith("file://") ? value.substring("file://".length()) : value;
    }

    /**
     * The image at an absolute path, or at an asset path for a relative one; null when there is
     * none.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        if (path.startsWith("/")) {
            return BitmapFactory.decodeFile(path);
        }
        try {
            InputStream in = context.getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
