/*
 * Abstract payload type that the base screens subscribe to on EventBus; it carries a Bundle or a
 * text string, with text defaulting to empty.
 */
package com.mm.android.common.baseclass;

import android.os.Bundle;

public abstract class ArgumentHolder {

  public  Bundle bundle;
  private  String text = "";

  public ArgumentHolder(Bundle bundle){
    this.bundle = bundle;
  }

  public ArgumentHolder(String text){
    this.text = text;
  }

  public Bundle getBundle() {
    return bundle;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }


}
