/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): LCSDK_StatusCode, the stream kinds a play
 * call asks for and the log events the URL lookups report through their Handler.
 */
package com.lorreno.lcsdk;

public class LCSDK_StatusCode {

    /** Which stream of a channel to play: the main (full quality) or a sub stream. */
    public enum STREAMMODE {
        STREAM_MAIN(0), STREAM_SUB1(1), STREAM_SUB2(2);

        private final int value;

        STREAMMODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Handler "what" codes of the stream address lookups (kept clear of the play message codes). */
    public enum LogEventStatus {
        getP2PPortBegin(100), getP2PPortOK(101), getP2PPortFail(102),
        getMTSUrlBegin(103), getMTSUrlOK(104), getMTSUrlFail(105);

        private final int value;

        LogEventStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
