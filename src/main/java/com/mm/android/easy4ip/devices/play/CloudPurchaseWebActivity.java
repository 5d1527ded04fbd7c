/*
 * Registers a web view screen under a router path, adding nothing to the base class's behaviour.
 */
package com.mm.android.easy4ip.devices.play;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.common.customview.CommonWebViewActivity;

@Route(path = "/app/activity/CloudPurchaseWebActivity")
public class CloudPurchaseWebActivity extends CommonWebViewActivity {
}
