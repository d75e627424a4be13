/*
 * A mutable bean that describes one language entry, with a display name, a locale key, several
 * abbreviation strings, three support flags and an integer position. Callers fill it through the
 * ten-argument constructor or the setters and read it back through the getters; it does no checks
 * of its own.
 */
package com.aldazo.vadiutor.bean.ai;

public class TestTransLanguageData {
    private String trueName;
    private int index;
    private String microsoftAbbr;

    /**
     * The parameters come in a different order from the field declarations, and the String
     * arguments sit side by side. If two of them are swapped, the code still compiles and just
     * stores the wrong value, so callers must keep this exact order.
     */
    public TestTransLanguageData(String microsoftAbbr, String translateAbbr, String trueName, String localeKey, boolean isSpeechSupportKDFX, boolean isSynthesizerSupportApple, int index, String speechAbbr, boolean isSpeechSupportApple, String synthesizerAbbr) {
        this.microsoftAbbr = microsoftAbbr;
        this.translateAbbr = translateAbbr;
        this.trueName = trueName;
        this.localeKey = localeKey;
        this.isSpeechSupportKDFX = isSpeechSupportKDFX;
        this.isSynthesizerSupportApple = isSynthesizerSupportApple;
        this.index = index;
        this.speechAbbr = speechAbbr;
        this.isSpeechSupportApple = isSpeechSupportApple;
        this.synthesizerAbbr = synthesizerAbbr;
    }

    /**
     * Whatever the constructor or setIndex last stored is returned as-is. Nothing here checks its
     * range or whether it is unique.
     */
    public int getIndex() {
        return index;
    }

    public String getLocaleKey() {
        return localeKey;
    }

    public String getMicrosoftAbbr() {
        return microsoftAbbr;
    }

    public String getSpeechAbbr() {
        return speechAbbr;
    }

    public String getSynthesizerAbbr() {
        return synthesizerAbbr;
    }

    /**
     * Java allows a field declaration to sit between methods. Where it appears has no effect on
     * initialisation or on serialization.
     */
    private String synthesizerAbbr;
    public String getTranslateAbbr() {
        return translateAbbr;
    }

    private String translateAbbr;
    public String getTrueName() {
        return trueName;
    }


    /**
     * The boolean field carries an is prefix, but its setter is setSpeechSupportApple, so the bean
     * property name drops the is.
     */
    public boolean isSpeechSupportApple() {
        return isSpeechSupportApple;
    }

    public boolean isSpeechSupportKDFX() {
        return isSpeechSupportKDFX;
    }
    public boolean isSynthesizerSupportApple() {
        return isSynthesizerSupportApple;
    }
    private String localeKey;
    private boolean isSpeechSupportKDFX;
    private boolean isSynthesizerSupportApple;
    private boolean isSpeechSupportApple;
    private String speechAbbr;
    public void setIndex(int index) {
        this.index = index;
    }

    public void setLocaleKey(String localeKey) {
        this.localeKey = localeKey;
    }

    public void setMicrosoftAbbr(String microsoftAbbr) {
        this.microsoftAbbr = microsoftAbbr;
    }

    public void setSpeechAbbr(String speechAbbr) {
        this.speechAbbr = speechAbbr;
    }

    /**
     * The parameter name lacks the is prefix, which is why the assignment needs no this qualifier.
     */
    public void setSpeechSupportApple(boolean speechSupportApple) {
        isSpeechSupportApple = speechSupportApple;
    }

    public void setSpeechSupportKDFX(boolean speechSupportKDFX) {
        isSpeechSupportKDFX = speechSupportKDFX;
    }

    public void setSynthesizerAbbr(String synthesizerAbbr) {
        this.synthesizerAbbr = synthesizerAbbr;
    }

    public void setSynthesizerSupportApple(boolean synthesizerSupportApple) {
        isSynthesizerSupportApple = synthesizerSupportApple;
    }

    public void setTranslateAbbr(String translateAbbr) {
        this.translateAbbr = translateAbbr;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }
}
