package com.velratia.translatemodule.bean;

/**
 * First text frame of a translation websocket run: the command, the source and target languages,
 * the channel, the id of the run and a flag sent as intermediateResult (the stub server answers each
 * run with partial results, then finals, whatever it says).
 */
public class WebsocketConfigBean {
    private final String command;
    private final String sourceLanguage;
    private final String targetLanguage;
    private final int channel;
    private final String startTimeId;
    private final boolean intermediateResult;
    private String speechProvider;

    public WebsocketConfigBean(String command, String sourceLanguage, String targetLanguage, int channel,
                               String startTimeId, boolean intermediateResult) {
        this.command = command;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        this.channel = channel;
        this.startTimeId = startTimeId;
        this.intermediateResult = intermediateResult;
    }

    public void setSpeechProvider(String speechProvider) {
        this.speechProvider = speechProvider;
    }
}
