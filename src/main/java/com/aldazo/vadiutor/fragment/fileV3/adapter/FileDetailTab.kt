package com.aldazo.vadiutor.fragment.fileV3.adapter

/**
 * The tabs of the recording detail screen, in the order they can appear.
 */
enum class FileDetailTab {
    TRANSCRIPT,
    SUMMARY,
    INSIGHT,
    TODO,
    MINDMAP,
    KEY_MOMENTS,
    SHORTHAND
}
