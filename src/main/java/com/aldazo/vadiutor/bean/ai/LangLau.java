/*
 * Holds one language's name in two forms, en for English and zh for Chinese. It is Serializable
 * because TransLanguageData, which holds it, is too.
 */
package com.aldazo.vadiutor.bean.ai;

import java.io.Serializable;

/**
 * A language's name in English and in Chinese.
 */
public class LangLau implements Serializable {

    private String en;
    private String zh;

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getZh() {
        return zh;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }
}
