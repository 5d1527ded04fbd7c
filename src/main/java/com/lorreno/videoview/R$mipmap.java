/*
 * Generated integer resource ids for two mipmap images; not instantiable.
 */
package com.lorreno.videoview;

public final class R$mipmap {
        public static final int small_add = 0x7f0d000c;
        public static final int video_icon_h_add = 0x7f0d000d;

        private R$mipmap() {
        }
    }
