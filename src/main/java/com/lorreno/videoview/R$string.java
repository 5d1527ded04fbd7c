/*
 * Generated integer resource id for one string; cannot be instantiated.
 */
package com.lorreno.videoview;

public final class R$string {
        public static final int lcsdk_name = 0x7f0f024f;

        private R$string() {
        }
    }
