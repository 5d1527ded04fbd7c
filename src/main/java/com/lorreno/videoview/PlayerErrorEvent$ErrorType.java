/*
 * Error kinds for failures when turning a player's audio on or off.
 */
package com.lorreno.videoview;

public enum PlayerErrorEvent$ErrorType {

        /**
         * 开启声音错误
         */
        OPEN_AUDIO_ERROR,

        /**
         * 关闭声音错误
         */
        CLOSE_AUDIO_ERROR,
}
