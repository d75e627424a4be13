package com.aldazo.vadiutor.base;

import androidx.fragment.app.DialogFragment;

/**
 * The app's dialog fragment base; each dialog inflates its own binding in onCreateView.
 */
public class BaseDialogFragment extends DialogFragment {

    /** The screen's width in pixels, for sizing the dialog's window. */
    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
