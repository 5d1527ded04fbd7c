/*
 * Lets one object say whether it matches another, for registry lookups.
 */
package com.lorreno.videoview;

public interface Matchable {
    boolean matches(Matchable obj);
}
