package com.mm.android.easy4ip.devices.play.source;

/**标记接口，没有方法*/
public interface PlayDataMarker {

}
