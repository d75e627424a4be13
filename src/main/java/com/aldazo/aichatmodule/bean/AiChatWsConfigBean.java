/*
 * Holds chat session settings: the speech-to-text sample rate, source language and provider, the
 * AI model, and a command string. Sample rate starts at 44100 and the provider at "Gummy", so both
 * keep working values if never set.
 */
package com.aldazo.aichatmodule.bean;

import java.io.Serializable;

//配置参数bean类

public class AiChatWsConfigBean implements Serializable {
    //语音转文本采样率
    private int sampleRate = 44100;
    //语音转文本源语言
    private String sourceLanguage;
    //语音转文本供应商
    private String speechProvider = "Gummy";
    //AI模型
    private String aiModel;
    /**
     * Unlike the sample rate and the provider, this has no default and is null until setCommand is
     * called.
     */
    private String command;

    public String getAiModel() {
        return aiModel;
    }

    public String getCommand() {
        return command;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public String getSpeechProvider() {
        return speechProvider;
    }

    public void setAiModel(String value) {
        aiModel = value;
    }

    public void setCommand(String value) {
        command = value;
    }

    public void setSampleRate(int rate) {
        sampleRate = rate;
    }

    public void setSourceLanguage(String value) {
        sourceLanguage = value;
    }

    public void setSpeechProvider(String value) {
        speechProvider = value;
    }
}
