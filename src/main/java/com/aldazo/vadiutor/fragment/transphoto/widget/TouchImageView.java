package com.aldazo.vadiutor.fragment.transphoto.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/** The photo of the photo translation screen; it is shown whole (fit into the view). */
public class TouchImageView extends AppCompatImageView {
    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
