/*
 * Holds shared string constants: event names, preference keys and language codes, plus helpers
 * that build per-device preference keys by appending an underscore and a MAC string to a base key.
 */
package com.aldazo.vadiutor.utils;

public class Constants {
    public static final String EVENT_STATUS_UPDATE = "EVENT_STATUS_UPDATE";
    public static final String EVENT_STATUS_CLONE_ERROR = "EVENT_STATUS_CLONE_ERROR";
    public static final String EVENT_STATUS_VERIFY_ERROR = "EVENT_STATUS_VERIFY_ERROR";

    public static final String KEY_SELECT_VOICE_NAME = "KEY_SELECT_VOICE_NAME";
    public static final String KEY_SELECT_VOICE_CODE = "KEY_SELECT_VOICE_CODE";
    public static final String KEY_SELECT_CLONE_LANG_INDEX = "KEY_SELECT_CLONE_LANG_INDEX";
    public static final String KEY_IS_SELECT_USER_VOICE = "IS_SELECT_USER_VOICE";
    public static final String KEY_FIRST_RESET_VOICE_CLONE_PARAMS = "KEY_FIRST_RESET_VOICE_CLONE_PARAMS";



    // Tool function: Generate unique SP Key by MAC
    public static String getSpSelectVoiceNameKeyNew(String mac) {
        // Example: mac "AB12" gives "KEY_SELECT_VOICE_NAME_AB12"; a null mac becomes the text
        // "null" through string concatenation, so each device string gets its own stored entry.
        return Constants.KEY_SELECT_VOICE_NAME + "_" + mac;
    }

    public static String getSpSelectVoiceCodeKeyNew(String mac) {
        return KEY_SELECT_VOICE_CODE + "_" + mac;
    }


    public static String getSpSelectCloneLangIndexKeyNew(String mac) {
        return KEY_FIRST_RESET_VOICE_CLONE_PARAMS + "_" + mac;
    }

    public static String getSpIsSelectUserVoiceKeyNew(String mac) {
        // The key is built from the constant's value, so the result begins "IS_SELECT_USER_VOICE_"
        // with no KEY_ prefix.
        return KEY_IS_SELECT_USER_VOICE + "_" + mac;
    }

    public final static String SELECT_LANGUAGE_EN = "en";
    public final static String SELECT_LANGUAGE_ZH = "zh";
    public final static String SELECT_LANGUAGE_JA = "ja";
    public final static String SELECT_LANGUAGE_KO = "ko";



    public final static String GET_ALL_VOICE_LIST_EVENT = "GET_ALL_VOICE_LIST_EVENT";

}
