/*
 * Listener type with no methods, accepted by LoginEventDispatcher.addListener.
 */
package com.mm.easy4ip.dhcommonlib.p2plogin;

public interface LoginEventListener {
}
