package com.velratia.translatemodule;

/** Modes of a translation websocket, sent as a header code when the socket opens. */
public enum AsrActionMode {
    DUAL_FREEDOM_TALK_TYPE(1);

    public final int code;

    AsrActionMode(int code) {
        this.code = code;
    }
}
