/*
 * Handler that forwards each message to a MessageListener held only by weak reference, dropping
 * messages once the listener has been collected or the released flag is set.
 */
package com.mm.android.common.baseclass;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class WeakHandler extends Handler {

  private WeakReference<MessageListener> listenerRef;

  public WeakHandler(MessageListener listener){
    listenerRef = new WeakReference<>(listener);
  }

  private AtomicBoolean released = new AtomicBoolean(false);

  @Override
  public void handleMessage(Message msg) {
    if (released.get()){
      return;
    }
    WeakReference<MessageListener> mylistenerRef = listenerRef;

    // get returns null after collection, so late messages are discarded.
    MessageListener listener = mylistenerRef == null ? null : mylistenerRef.get();
    if (listener == null)
      return;

    listener.onMessage(msg);
  }
}
