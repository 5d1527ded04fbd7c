/*
 * Callback through which WeakHandler delivers each message to its weakly held owner.
 */
package com.mm.android.common.baseclass;

import android.os.Message;

public interface MessageListener {

  void onMessage(Message msg);
}
