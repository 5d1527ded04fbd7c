/*
 * Carries the P2P login result and optional peer target for one talk.
 */
package com.mm.android.logic.buss.talk;

import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

public class TalkSession {
    public LoginResult p2pInfo;
    public boolean hasTarget = false;
    public String peerId;
}
