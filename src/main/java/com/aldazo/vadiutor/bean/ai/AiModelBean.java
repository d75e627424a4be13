package com.aldazo.vadiutor.bean.ai;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One AI chat model the server offers (app/dict/getByCode, or the aiModels of a pen's project
 * info). code is what the chat socket is configured with; displayName, when the server sends one,
 * is shown instead of name.
 */
public class AiModelBean implements Serializable {

    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("englishName")
    private String englishName;
    @SerializedName("displayName")
    private String displayName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
