/*
 * Collects theme settings from layout XML attributes once, in the constructor, and later applies
 * them to views through the IResource methods. Image, drawable and text settings arrive as
 * resource names, are turned into IDs with Resources.getIdentifier and kept in one field each,
 * with 0 meaning not configured. resourceIdOf maps a ResourceType to those fields, and
 * setResourceImage and the text-view setters only touch a view when the ID is non-zero. Text
 * color, size and padding settings may instead be literals, parsed into colors, pixels or plain
 * numbers, and are resolved against resources again at use time. The PlayWinBG setting is handed
 * to a BackgroundStyle that setProgressBarView applies.
 */
package com.mm.cell;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import lib.image.util.ImageSrcUtils;

import com.mm.Interface.IResource;

public class ResourceTheme implements IResource {
    /**
     * Assigned before any attribute is read, because lookupResourceId and the parse helpers use
     * this field rather than their context parameter, and every resolve* call reads resources
     * through it.
     */
    Context context;
    // 提供一个默认的风格颜色,默认蓝色
    int accentColor = Color.parseColor("#3bc2ff");
    /**
     * Resource IDs from lookupResourceId. 0 means the attribute was absent or named no resource,
     * and the matching setter then leaves the view's background as the layout set it.
     */
    int refreshImageRes;
    int openImageRes;
    int replayImageRes;
    int cloudLeftImageRes;
    int cloudLeftUpImageRes;
    int cloudLeftDownImageRes;
    int cloudRightImageRes;
    int cloudRightUpImageRes;
    int cloudRightDownImageRes;
    int cloudUpImageRes;
    int cloudDownImageRes;
    int cloudInImageRes;
    int cloudOutImageRes;
    int recordImageRes;

    int progressDrawableRes;

    int offlineTextRes;

    /**
     * Each *Res and value pair below works the same way: a non-zero *Res wins and is read from
     * resources when used. Otherwise the value parsed from the literal, or the initializer here,
     * is used.
     */
    int textColorRes ;
    int textColor = Color.BLACK;

    int textSizeRes;
    float textSize = 8;
    /**
     * True only when the literal size had a dip or dp suffix and parsed, meaning textSize already
     * holds pixels; setTitleTextView then sets it as PX instead of SP.
     */
    boolean textSizeInPx;

    int heightRes;
    int height = 22;

    int paddingLeftRes;
    int paddingLeft;

    int paddingRightRes;
    int paddingRight;

    /**
     * Created in the constructor even when attrs is null, so setProgressBarView never finds it
     * null.
     */
    BackgroundStyle background;


    /**
     * With null attrs every field keeps its initializer: all IDs 0, black 8sp text, height 22,
     * zero padding, and a BackgroundStyle on which setColors was never called.
     */
    ResourceTheme(Context context, AttributeSet attrs) {
        this.context = context;
        // Must precede readPlayWinBackground, which calls setColors on this object.
        background = new BackgroundStyle();
        if (attrs == null) {
            return;
        }
        readImages(context, attrs);
        readCloudImages(context, attrs);
        readTextStyles(context, attrs);
        readOfflineText(context, attrs);
        readPlayWinBackground(context, attrs);
        readProgressBarDrawable(context,attrs);
    }

    /**
     * Each set*Background helper follows this shape: fetch the ID through resourceIdOf and replace
     * the view's background only when it is non-zero.
     */
    private void setRecordBackground(View view) {
        if (resourceIdOf(ResourceType.Record_Image) != 0) {
            view.setBackgroundResource(resourceIdOf(ResourceType.Record_Image));
        }
    }

    private void setRefreshBackground(View view) {
        if (resourceIdOf(ResourceType.Refresh_Image) != 0) {
            view.setBackgroundResource(resourceIdOf(ResourceType.Refresh_Image));
        }
    }

    private void setReplayBackground(View view) {
        if (resourceIdOf(ResourceType.Replay_Image) != 0) {
            view.setBackgroundResource(resourceIdOf(ResourceType.Replay_Image));
        }
    }

    private void setCloudRightDownBackground(View view) {
        if (resourceIdOf(ResourceType.Cloud_RightDownImage) != 0) {
            view.setBackgroundResource(resourceIdOf(ResourceType.Cloud_RightDownImage));
        }
    }

    private void setCloudRightBackground(View view) {
        if (resourceIdOf(ResourceType.Cloud_RightImage) != 0) {
            view.setBackgroundResource(resourceIdOf(ResourceType.Cloud_RightImage));
        }
    }

    private void setCloudRightUpBackground(View view) {
        if (resourceIdOf(ResourceType.Cloud_RightUpImage) != 0) {
            view.setBackgroundResource(resourceIdOf(ResourceType.Cloud_RightUpImage));
        }
    }

    private void setCloudUpBackground(View view) {
        if (resourceIdOf(ResourceType.Cloud_UpImage) != 0) {
            view.setBackgroundResource(resourceIdOf(ResourceType.Cloud_UpImage));
        }
    }

    private void readOfflineText(Context context, AttributeSet attrs) {
        // The attribute holds a resource name, not the text itself; setOfflineTextView later shows
        // the string that name resolves to.
        String text = ImageSrcUtils.getAttributeValue(attrs, "Offline_Text");
        offlineTextRes = lookupResourceId(text, context);
    }

    private void readProgressBarDrawable(Context context, AttributeSet attrs) {
        String text = ImageSrcUtils.getAttributeValue(attrs, "Progress_Bar_Drawable");
        progressDrawableRes = lookupResourceId(text, context);
    }

    /**
     * Like the other resolve* helpers, ID 0 falls back to the parsed literal or default, and a
     * non-zero ID is read from resources on every call.
     */
    private int resolveColor(int resourceId, int color) {
        if (resourceId == 0) {
            return color;
        }
        return context.getResources().getColor(resourceId);
    }

    private int resolveInteger(int resourceId, int defaultValue) {
        if (resourceId == 0) {
            return defaultValue;
        }
        return context.getResources().getInteger(resourceId);
    }

    private float resolveDimension(int resourceId, float defaultValue) {
        if (resourceId == 0) {
            return defaultValue;
        }
        // Returns whole pixels, which is why setTitleTextView sets any resource-based size in PX
        // units.
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    private void setCloudDownBackground(View view) {
        if (resourceIdOf(ResourceType.Cloud_DownImage) != 0) {
            view.setBackgroundResource(resourceIdOf(ResourceType.Cloud_DownImage));
        }
    }

    private void setCloudInBackground(View view) {
        if (resourceIdOf(ResourceType.Cloud_InImage) != 0) {
            view.setBackgroundResource(resourceIdOf(ResourceType.Cloud_InImage));
        }
    }

    private void setCloudLeftDownBackground(View view) {
        if (resourceIdOf(ResourceType.Cloud_LeftDownImage) != 0) {
            view.setBackgroundResource(resourceIdOf(ResourceType.Cloud_LeftDownImage));
        }
    }

    private void setCloudLeftBackground(View view) {
        if (resourceIdOf(ResourceType.Cloud_LeftImage) != 0) {
            view.setBackgroundResource(resourceIdOf(ResourceType.Cloud_LeftImage));
        }
    }

    private void setCloudLeftUpBackground(View view) {
        if (resourceIdOf(ResourceType.Cloud_LeftUpImage) != 0) {
            view.setBackgroundResource(resourceIdOf(ResourceType.Cloud_LeftUpImage));
        }
    }

    private void setOpenBackground(View view) {
        if (resourceIdOf(ResourceType.Open_Image) != 0) {
            view.setBackgroundResource(resourceIdOf(ResourceType.Open_Image));
        }
    }

    private void setCloudOutBackground(View view) {
        if (resourceIdOf(ResourceType.Cloud_OutImage) != 0) {
            view.setBackgroundResource(resourceIdOf(ResourceType.Cloud_OutImage));
        }
    }

    private void setProgressDrawable(ProgressBar progressBar) {
        if (resourceIdOf(ResourceType.Progress_Bar_Drawable) != 0) {
            // Only the indeterminate drawable is replaced; the determinate progress drawable is
            // left alone.
            progressBar.setIndeterminateDrawable(context.getResources().getDrawable(resourceIdOf(ResourceType.Progress_Bar_Drawable)));
        }
    }

    /**
     * Public, so it can be called again later; each call overwrites all three IDs, with 0 where an
     * attribute is missing. The refresh image comes from the attribute spelled Reflash_Image.
     */
    public void readImages(Context context, AttributeSet attrs) {
        String refImage = ImageSrcUtils.getAttributeValue(attrs, "Reflash_Image");
        refreshImageRes = lookupResourceId(refImage, context);

        String openImage = ImageSrcUtils.getAttributeValue(attrs, "Open_Image");
        openImageRes = lookupResourceId(openImage, context);

        String replayImage = ImageSrcUtils.getAttributeValue(attrs, "Replay_Image");
        replayImageRes = lookupResourceId(replayImage, context);

    }

    public void readCloudImages(Context context, AttributeSet attrs) {
        String cloudLeft = ImageSrcUtils.getAttributeValue(attrs, "Cloud_LeftImage");
        cloudLeftImageRes = lookupResourceId(cloudLeft, context);

        String cloudLeftUp = ImageSrcUtils.getAttributeValue(attrs, "Cloud_LeftUpImage");
        cloudLeftUpImageRes = lookupResourceId(cloudLeftUp, context);

        String cloudLeftDown = ImageSrcUtils.getAttributeValue(attrs, "Cloud_LeftDownImage");
        cloudLeftDownImageRes = lookupResourceId(cloudLeftDown, context);

        String cloudRight = ImageSrcUtils.getAttributeValue(attrs, "Cloud_RightImage");
        cloudRightImageRes = lookupResourceId(cloudRight, context);

        String cloudRightUp = ImageSrcUtils.getAttributeValue(attrs, "Cloud_RightUpImage");
        cloudRightUpImageRes = lookupResourceId(cloudRightUp, context);

        String cloudRightDown = ImageSrcUtils.getAttributeValue(attrs, "Cloud_RightDownImage");
        cloudRightDownImageRes = lookupResourceId(cloudRightDown, context);


        String cloudUp = ImageSrcUtils.getAttributeValue(attrs, "Cloud_UpImage");
        cloudUpImageRes = lookupResourceId(cloudUp, context);

        String cloudDown = ImageSrcUtils.getAttributeValue(attrs, "Cloud_DownImage");
        cloudDownImageRes = lookupResourceId(cloudDown, context);

        String cloudIn = ImageSrcUtils.getAttributeValue(attrs, "Cloud_InImage");
        cloudInImageRes = lookupResourceId(cloudIn, context);

        String cloudOut = ImageSrcUtils.getAttributeValue(attrs, "Cloud_OutImage");
        cloudOutImageRes = lookupResourceId(cloudOut, context);

        // The record image is read from the DH_ImageBtn3_Focus attribute, not from a Record_*
        // name.
        String record = ImageSrcUtils.getAttributeValue(attrs, "DH_ImageBtn3_Focus");
        recordImageRes = lookupResourceId(record, context);

    }

    /**
     * Each setting is tried first as a resource name and is only parsed as a literal when that
     * lookup gives 0. The locals textColor, height and textSize shadow the fields, so the
     * assignments need this. to reach the fields.
     */
    public void readTextStyles(Context context, AttributeSet attrs) {
        String textColor = ImageSrcUtils.getAttributeValue(attrs, "DH_Toolbar_TextColor");
        textColorRes = lookupResourceId(textColor, context);
        if (textColorRes == 0) {
            this.textColor = parseColorOr(textColor, Color.BLACK);
        }

        String height = ImageSrcUtils.getAttributeValue(attrs, "DH_Toolbar_Height");
        heightRes = lookupResourceId(height, context);
        if (heightRes == 0) {
            // Example: "16dip" at density 2.0 gives 32 (16*2+0.5 truncated); a plain "16" stays
            // 16; "16sp" fails Integer.valueOf and falls back to 22.
            this.height = parseIntegerOr(height, 22);
        }

        String textSize = ImageSrcUtils.getAttributeValue(attrs, "DH_Toolbar_TextSize");
        textSizeRes = lookupResourceId(textSize, context);
        if (textSizeRes == 0) {
            this.textSize = parseDimensionOr(textSize, 8);
            // Parsing again with NaN as the default separates a failed parse from one that
            // happened to yield 8, so only a successful dip or dp conversion marks the size as
            // pixels.
            textSizeInPx = textSize != null && (textSize.contains("dip") || textSize.contains("dp"))
                    && !Float.isNaN(parseDimensionOr(textSize, Float.NaN));
        }

        String paddinLeft = ImageSrcUtils.getAttributeValue(attrs, "DH_Text_PaddingLeft");
        paddingLeftRes = lookupResourceId(paddinLeft, context);
        if (paddingLeftRes == 0) {
            this.paddingLeft = parseIntegerOr(paddinLeft, 0);
        }

        String paddingRight = ImageSrcUtils.getAttributeValue(attrs, "DH_ImageBtn_PaddingRight");
        paddingRightRes = lookupResourceId(paddingRight, context);
        if (paddingRightRes == 0) {
            this.paddingRight = parseIntegerOr(paddingRight, 0);
        }
    }

    public void readPlayWinBackground(Context context, AttributeSet attrs) {
        // The same PlayWinBG string is passed in both value positions with gray as fallback; how
        // they become colors is decided inside BackgroundStyle.setColors.
        background.setColors(context, ImageSrcUtils.getAttributeValue(attrs, "PlayWinBG"), ImageSrcUtils.getAttributeValue(attrs, "PlayWinBG"), Color.GRAY);
    }

    @Override
    public void setStyle(int color) {
        // Only this method changes accentColor and only getDefaultStyle reads it; before any call
        // it holds the blue parsed at construction.
        accentColor = color;
    }

    @Override
    public int getDefaultStyle() {
        return accentColor;
    }


    @Override
    public void setResourceImage(ResourceType resourceType, View view) {
        // A type with no case here, such as Offline_Text, leaves the view unchanged.
        switch (resourceType) {
            case Refresh_Image:
                setRefreshBackground(view);
                break;
            case Replay_Image:
                setReplayBackground(view);
                break;
            case Open_Image:
                setOpenBackground(view);
                break;
            case Cloud_LeftImage:
                setCloudLeftBackground(view);
                break;
            case Cloud_LeftDownImage:
                setCloudLeftDownBackground(view);
                break;
            case Cloud_LeftUpImage:
                setCloudLeftUpBackground(view);
                break;
            case Cloud_RightImage:
                setCloudRightBackground(view);
                break;
            case Cloud_RightUpImage:
                setCloudRightUpBackground(view);
                break;
            case Cloud_RightDownImage:
                setCloudRightDownBackground(view);
                break;
            case Cloud_UpImage:
                setCloudUpBackground(view);
                break;
            case Cloud_DownImage:
                setCloudDownBackground(view);
                break;
            case Cloud_InImage:
                setCloudInBackground(view);
                break;
            case Cloud_OutImage:
                setCloudOutBackground(view);
                break;
            case Record_Image:
                setRecordBackground(view);
                break;
            case Progress_Bar_Drawable:
                // A Progress_Bar_Drawable request on a view that is not a ProgressBar is ignored
                // instead of failing on the cast.
                if (view instanceof ProgressBar) {
                    setProgressDrawable((ProgressBar) view);
                }

        }
    }

    @Override
    public void setOfflineTextView(TextView textView) {
        // An ID of 0 keeps whatever text the view already shows.
        int strId = resourceIdOf(ResourceType.Offline_Text);
        if (strId != 0) {
            textView.setText(strId);
        }
    }

    @Override
    public void setProgressBarView(View view) {
        // Delegates entirely to the BackgroundStyle filled by readPlayWinBackground.
        background.applyTo(view);
    }

    @Override
    public void setStreamLimitTextView(TextView textView) {
        int strId = resourceIdOf(ResourceType.Stream_Limit_Text);
        if (strId != 0) {
            textView.setText(strId);
        }
    }

    @Override
    public int getLoadingStyle() {
        // Resolved from the DH_Text_PaddingLeft setting: an integer resource when one was named,
        // otherwise the parsed literal, or 0 when nothing parsed.
        return resolveInteger(paddingLeftRes, paddingLeft);
    }

    @Override
    public void setTitleTextView(TextView textView) {
        // A dimension resource or a dip/dp literal is already in pixels; other literals are sp.
        int unit = (textSizeRes != 0 || textSizeInPx) ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP;
        // Example: "14sp" stored 14 and is scaled by the view; "14dip" at density 1.5 stored 21
        // (14*1.5+0.5 truncated) and is set as 21 px.
        textView.setTextSize(unit, resolveDimension(textSizeRes, textSize));
        textView.setTextColor(resolveColor(textColorRes, textColor));
    }

    public int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 9 at density
        // 1.5 gives 13.5+0.5, so 14.
        return (int) (dipValue * scale + 0.5f);
    }

    public int dpiToPx(Context context, float dpiValue) {
        // Scales by densityDpi over the 160 baseline and truncates without rounding, so 9 at 240
        // dpi gives 13, one less than dipToPx for the same input.
        float value = dpiValue * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return (int) value;
    }

    protected int parseColorOr(String color, int colorvalue) {
        int value = colorvalue;
        // Null, or a string that BackgroundStyle.isColorString rejects, returns colorvalue
        // unchanged.
        if (color != null && BackgroundStyle.isColorString(color)) {
            value = BackgroundStyle.parseColor(color);
        }
        return value;
    }

    /**
     * @param dimen        要解析的数据
     * @param defaultValue 默认值
     */
    protected float parseDimensionOr(String dimen, float defaultValue) {
        // Null returns the default at once; the try block below covers only malformed numbers.
        if (dimen == null) {
            return defaultValue;
        }
        float value = defaultValue;
        try {
            // A dip suffix goes through the rounding dipToPx, dp through the truncating dpiToPx,
            // and sp is stripped and the raw number kept. Any other suffix, such as px, makes
            // Float.valueOf throw, so the default is returned.
            if (dimen.indexOf("dip") != -1) {
                dimen = dimen.replace("dip", "");
                // dipToPx returns an int, so a dip size never keeps a fractional pixel.
                value = dipToPx(this.context, Float.valueOf(dimen));
            } else if (dimen.indexOf("dp") != -1) {
                dimen = dimen.replace("dp", "");
                value = dpiToPx(this.context, Float.valueOf(dimen));
            } else {
                if (dimen.indexOf("sp") != -1) {
                    dimen = dimen.replace("sp", "");
                }
                // A bare number comes back unchanged, e.g. "8" gives 8.0, and setTitleTextView
                // treats it as sp.
                value = Float.valueOf(dimen);
            }

        } catch (NumberFormatException e) {
            // unparsable value: keep the default
        }
        return value;
    }

    /**
     * Same dip and dp rules as parseDimensionOr, but without sp stripping and with Integer.valueOf
     * for bare values, so "12.5" or "12sp" print a stack trace and return defaultValue.
     */
    protected int parseIntegerOr(String encode, int defaultValue) {
        if (encode == null) {
            return defaultValue;
        }
        int value = defaultValue;
        try {
            if (encode.indexOf("dip") != -1) {
                encode = encode.replace("dip", "");
                value = dipToPx(this.context, Float.valueOf(encode));

            } else if (encode.indexOf("dp") != -1) {
                encode = encode.replace("dp", "");
                value = dpiToPx(this.context, Float.valueOf(encode));

            } else {
                value = Integer.valueOf(encode);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Single map from ResourceType to the IDs read at construction. A new image type needs a
     * field, a read in readImages or readCloudImages, a case here and a case in setResourceImage.
     */
    public int resourceIdOf(ResourceType type) {
        int resId = 0;
        switch (type) {
            case Refresh_Image:
                resId = refreshImageRes;
                break;
            case Replay_Image:
                resId = replayImageRes;
                break;
            case Open_Image:
                resId = openImageRes;
                break;
            case Cloud_LeftImage:
                resId = cloudLeftImageRes;
                break;
            case Cloud_LeftDownImage:
                resId = cloudLeftDownImageRes;
                break;
            case Cloud_LeftUpImage:
                resId = cloudLeftUpImageRes;
                break;
            case Cloud_RightImage:
                resId = cloudRightImageRes;
                break;
            case Cloud_RightUpImage:
                resId = cloudRightUpImageRes;
                break;
            case Cloud_RightDownImage:
                resId = cloudRightDownImageRes;
                break;
            case Cloud_UpImage:
                resId = cloudUpImageRes;
                break;
            case Cloud_DownImage:
                resId = cloudDownImageRes;
                break;
            case Cloud_InImage:
                resId = cloudInImageRes;
                break;
            case Cloud_OutImage:
                resId = cloudOutImageRes;
                break;
            case Record_Image:
                resId = recordImageRes;
                break;
            case Offline_Text:
                resId = offlineTextRes;
                break;
            case Progress_Bar_Drawable:
                resId = progressDrawableRes;
                break;
            // Types not listed yield 0, which every caller in this class treats as not configured.
            default:
                break;
        }
        return resId;
    }

    /**
     * With a null defType the value must carry its type, e.g. drawable/icon, and is searched in
     * the stored context's package; null or an unmatched name gives 0. The context parameter plays
     * no part in the lookup.
     */
    public int lookupResourceId(String value, Context context) {
        if (value == null) {
            return 0;
        }
        return this.context.getResources().getIdentifier(value, null, this.context.getPackageName());
    }

}
