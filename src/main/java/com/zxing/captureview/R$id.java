/*
 * ID constants for the capture layout's views (preview, crop view, scan line, hint and top
 * margin), and for the decode, decode result, restart, return result, product query and quit
 * actions. All are plain static ints with no shared state.
 */
package com.zxing.captureview;

public final class R$id {
    public static final int capture_view_hint = 2131296528;
    public static final int quit = 2131297715;
    public static final int margin_top_view = 2131297288;
    public static final int capture_crop_view_ll = 2131296524;
    public static final int capture_scan_line = 2131296527;
    public static final int return_scan_result = 2131297753;
    public static final int restart_preview = 2131297752;
    public static final int decode_failed = 2131296656;
    public static final int decode = 2131296655;
    public static final int launch_product_query = 2131297192;
    public static final int capture_crop_view = 2131296523;
    public static final int decode_succeeded = 2131296658;
    public static final int capture_preview = 2131296526;

    private R$id() {
    }
}
