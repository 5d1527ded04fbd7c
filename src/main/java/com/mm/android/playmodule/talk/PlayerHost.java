/*
 * What a player asks of its host: the video view provider, attachment state, orientation listener
 * control, release, the host activity and toasts by string resource.
 */
package com.mm.android.playmodule.talk;

import androidx.fragment.app.FragmentActivity;

import com.lorreno.videoview.ViewProvider;

public interface PlayerHost {
    ViewProvider getVideoPlayer();

    boolean isAttached();

    void resumeOrientationListener();

    void pauseOrientationListener();

    void release();

    FragmentActivity getHostActivity();

    void showToastMessage(int resId);

}
