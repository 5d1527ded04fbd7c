package com.mm.android.easy4ip.devices.play;

import com.mm.android.common.customview.CommonWebViewActivity;

/**
 * Cloud purchase web page; all behaviour comes from CommonWebViewActivity.
 */
public class CloudPurchaseWebActivity extends CommonWebViewActivity {
}
