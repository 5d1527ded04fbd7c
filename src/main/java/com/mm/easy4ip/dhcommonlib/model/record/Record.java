/*
 * Marker interface without members that lets records share one type.
 */
package com.mm.easy4ip.dhcommonlib.model.record;

public interface Record {
}
