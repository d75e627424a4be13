package com.aldazo.vadiutor.fragment.fileV3.adapter

/** What the keyword chip list is doing: nothing, adding a keyword, or editing one. */
enum class KeywordEditMode {
    NONE,
    ADD,
    EDIT
}
