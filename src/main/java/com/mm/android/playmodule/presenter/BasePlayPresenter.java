/*
 * Base presenter that keeps the player host and gives subclasses empty init and onDestroy
 * lifecycle hooks. getPlayView returns the host, or throws NullPointerException with a message if
 * none was passed in.
 */
package com.mm.android.playmodule.presenter;

import com.mm.android.playmodule.talk.PlayLifecycle;
import com.mm.android.playmodule.talk.PlayerHost;

import java.util.Objects;

public abstract class BasePlayPresenter implements PlayLifecycle {
    private PlayerHost playView;

    public BasePlayPresenter(PlayerHost view, String videoFragmentTag) {
        this.playView = view;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void init() {

    }

    public PlayerHost getPlayView() {
        return Objects.requireNonNull(this.playView, "mPlayView not init ! Check your code");
    }
}
