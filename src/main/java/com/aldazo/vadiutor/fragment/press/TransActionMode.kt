package com.aldazo.vadiutor.fragment.press

/**
 * The translation screens that open the language picker (SelectTransActivity, extra
 * "key_action_type" = code), with the settings keys that screen keeps its languages under.
 */
enum class TransActionMode(val code: Int, val spKeyFrom: String, val spKeyTo: String) {
    DUAL_FREEDOM_TALK_TYPE(1, "language_from_freedom_talk_new", "language_to_freedom_talk_new"),
    AUDIO_SCREEN_TYPE(2, "language_from_audio_screen", "language_to_audio_screen"),
    AUDIO_VIDEO_TYPE(3, "language_from_audio_video", "language_to_audio_video"),
    DIALOGUE_TYPE(4, "language_from_dialogue", "language_to_dialogue"),
    MACHINE_TYPE(5, "language_from_machine", "language_to_machine"),
    PHOTO_TYPE(6, "language_from_photo", "language_to_photo");

    companion object {
        @JvmStatic
        fun of(code: Int): TransActionMode? = values().firstOrNull { it.code == code }
    }
}
