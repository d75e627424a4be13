package com.aldazo.vadiutor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/** The bottom bar of the machine translation screen; its content comes with the code that fills it. */
public class BottomEditView extends LinearLayout {
    public BottomEditView(Context context) {
        super(context);
    }

    public BottomEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
