package com.lorreno.videoview;

public final class R$styleable {

        /**
         * Attributes that can be used with a PlayWindow.
         *
         * @see #PlayWindow_is_use_surfaceview
         */
        public static final int[] PlayWindow = {
                0x7f040141
        };

        private R$styleable() {
        }

        /**
         * Index of is_use_surfaceview within the PlayWindow array, used when reading styled
         * attributes.
         */
        public static final int PlayWindow_is_use_surfaceview = 0;
    }
