/*
 * Holds a generated integer resource id for one attribute.
 */
package com.lorreno.videoview;

public final class R$attr {
        public static final int is_use_surfaceview = 0x7f040141;

        private R$attr() {
        }
    }
