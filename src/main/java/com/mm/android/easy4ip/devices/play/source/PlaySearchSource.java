/*
 * Declares one query that returns a raw RxJava Observable for a device serial and channel.
 */
package com.mm.android.easy4ip.devices.play.source;

import rx.Observable;

public interface PlaySearchSource {
    Observable querySearch(String deviceSn, String channel);
}
