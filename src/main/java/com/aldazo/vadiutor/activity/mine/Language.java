package com.aldazo.vadiutor.activity.mine;

import android.content.Context;

import com.aldazo.vadiutor.R;

/**
 * The languages offered by LanguageActivity, in list order. The code is the key that
 * LanguageUtil.changeLanguage takes and stores as CURRENT_LANGUAGE.
 */
public enum Language {
    ENGLISH("en", R.string.language_english, R.string.language_default_english),
    CHINESE("zh", R.string.language_chinese, R.string.language_default_chinese),
    TRADITIONAL("zh_TW", R.string.language_traditional, R.string.language_default_traditional);

    private final String code;
    private final int stringResId;
    private final int stringDefaultResId;

    Language(String code, int stringResId, int stringDefaultResId) {
        this.code = code;
        this.stringResId = stringResId;
        this.stringDefaultResId = stringDefaultResId;
    }

    public String getCode() {
        return code;
    }

    public int getStringResId() {
        return stringResId;
    }

    public int getStringDefaultResId() {
        return stringDefaultResId;
    }

    /**
     * The name shown for a stored language code; empty for a code that is not offered.
     */
    public static String getLanguageString(String code, Context context) {
        for (Language language : values()) {
            if (language.code.equals(code)) {
                return context.getString(language.stringResId);
            }
        }
        return "";
    }
}
