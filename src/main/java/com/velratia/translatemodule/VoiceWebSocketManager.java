package com.velratia.translatemodule;

/** The voice-note socket: the same run as press-to-translate, on its own connection. */
public class VoiceWebSocketManager extends TranslateWebSocketManager {
    private static volatile VoiceWebSocketManager instance;

    public static VoiceWebSocketManager getInstance() {
        if (instance == null) {
            synchronized (VoiceWebSocketManager.class) {
                if (instance == null) instance = new VoiceWebSocketManager();
            }
        }
        return instance;
    }
}
