package com.mm.android.mobilecommon.share;

/**
 * Receiver of a share's outcome; the share popup passes itself (or the callback it was given) to
 * the share provider.
 */
public interface ShareCallback {
}
