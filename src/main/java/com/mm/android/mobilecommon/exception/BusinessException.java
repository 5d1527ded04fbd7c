/*
 * Checked exception with public, mutable fields for an error code, an extra code and a
 * description; toString prints all three.
 */
package com.mm.android.mobilecommon.exception;

/**
 * A failure reported by a business call: the error code the platform or device gave, an
 * optional extra code and a description.
 */
public class BusinessException extends Exception {
    /**
     * Starts at 1, which the no-argument, description-only and cause constructors all keep.
     */
    public int errorCode = 1;
    public int expandCode;
    public String errorDescription = "";

    public BusinessException() {
    }

    public BusinessException(int errorCode) {
        this.errorCode = errorCode;
    }

    public BusinessException(int errorCode, String errorDescription) {
        super(errorDescription);
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public BusinessException(int errorCode, int expandCode, String errorDescription) {
        this(errorCode, errorDescription);
        this.expandCode = expandCode;
    }

    public BusinessException(String errorDescription) {
        this(1, errorDescription);
    }

    /**
     * The description copies the cause's message through String.valueOf, so a null message becomes
     * the text "null", while a null cause gives an empty description.
     */
    public BusinessException(Throwable cause) {
        super(cause);
        this.errorDescription = cause == null ? "" : String.valueOf(cause.getMessage());
    }

    @Override
    public String toString() {
        return "BusinessException{errorCode=" + errorCode + ", expandCode=" + expandCode
                + ", errorDescription=" + errorDescription + "}";
    }
}
