/*
 * PlayerHost subtype that declares no members of its own and only narrows the type.
 */
package com.mm.android.playmodule.talk;

public interface PlayerFragmentHost extends PlayerHost {
}
