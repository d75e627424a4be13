/*
 * Describes one speech-translation language: its names (a LangLau plus defaultName), a numeric id,
 * the recognition locale, the translation key, the key name, the voice that reads results aloud,
 * the selected flag and the useMicTTS flag. toJson turns an instance, including its nested
 * LangLau, into a JSON string with Gson.
 */
package com.aldazo.vadiutor.bean.ai;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A language chosen for speech translation, kept as JSON in the settings: its names, the
 * recognition locale (iatLanguage), the translation key and the voice that reads it out.
 */
public class TransLanguageData implements Serializable {

    private LangLau langLau;
    private int transId;
    private String defaultName;
    private boolean select;
    private String voiceName;
    private String iatLanguage;
    private String langKey;
    private String keyName;
    private boolean useMicTTS;

    /**
     * A new default Gson is made on each call; it leaves null fields out of the JSON, and a null
     * data yields the string "null".
     */
    public static String toJson(TransLanguageData data) {
        return new Gson().toJson(data);
    }

    public LangLau getLangLau() {
        return langLau;
    }

    public void setLangLau(LangLau langLau) {
        this.langLau = langLau;
    }

    public int getTransId() {
        return transId;
    }

    public void setTransId(int transId) {
        this.transId = transId;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public String getIatLanguage() {
        return iatLanguage;
    }

    public void setIatLanguage(String iatLanguage) {
        this.iatLanguage = iatLanguage;
    }

    public String getLangKey() {
        return langKey;
    }

    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    /**
     * isUseMicTTS and getUseMicTTS both return the same useMicTTS field.
     */
    public boolean isUseMicTTS() {
        return useMicTTS;
    }

    public boolean getUseMicTTS() {
        return useMicTTS;
    }

    public void setUseMicTTS(boolean useMicTTS) {
        this.useMicTTS = useMicTTS;
    }
}
