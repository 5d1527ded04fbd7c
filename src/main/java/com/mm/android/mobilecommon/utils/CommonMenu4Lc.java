/*
 * Carries a menu button's resources and layout values between components in a Parcel. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order: stringId,
 * colorId, drawId, textAppearance, then the float size, then the margin array. CREATOR rebuilds
 * single items and arrays of them from a Parcel, and any field added later has to be added to both
 * methods at the same position.
 */
package com.mm.android.mobilecommon.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One button of a bottom menu: its text, text colour, appearance and size, background and
 * margins (left, top, right, bottom in pixels). 0 (or -1 for the size) keeps the layout's
 * value.
 */
public class CommonMenu4Lc implements Parcelable {
    private int stringId;
    private int colorId;
    private int drawId;
    private int textAppearance;
    /**
     * Starts at -1, so an item whose size was never set can be told apart from any size a caller
     * stores.
     */
    private float textSize = -1.0f;
    /**
     * Defaults to four zeros in left, top, right, bottom order. setMargins replaces the whole
     * array rather than writing into the old one.
     */
    private int[] margins = new int[4];

    public CommonMenu4Lc() {
    }

    protected CommonMenu4Lc(Parcel in) {
        stringId = in.readInt();
        colorId = in.readInt();
        drawId = in.readInt();
        textAppearance = in.readInt();
        textSize = in.readFloat();
        margins = in.createIntArray();
    }

    public static final Creator<CommonMenu4Lc> CREATOR = new Creator<CommonMenu4Lc>() {
        @Override
        public CommonMenu4Lc createFromParcel(Parcel in) {
            return new CommonMenu4Lc(in);
        }

        @Override
        public CommonMenu4Lc[] newArray(int size) {
            return new CommonMenu4Lc[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stringId);
        dest.writeInt(colorId);
        dest.writeInt(drawId);
        dest.writeInt(textAppearance);
        dest.writeFloat(textSize);
        dest.writeIntArray(margins);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getStringId() {
        return stringId;
    }

    public void setStringId(int stringId) {
        this.stringId = stringId;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getDrawId() {
        return drawId;
    }

    public void setDrawId(int drawId) {
        this.drawId = drawId;
    }

    public int getTextAppearance() {
        return textAppearance;
    }

    public void setTextAppearance(int textAppearance) {
        this.textAppearance = textAppearance;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int[] getMargins() {
        // Returns the stored array itself, so writing into it changes this item and what
        // writeToParcel sends.
        return margins;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        this.margins = new int[]{left, top, right, bottom};
    }
}
