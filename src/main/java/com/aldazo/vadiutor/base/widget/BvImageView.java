package com.aldazo.vadiutor.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image of the connected pen's model on the device screen.
 */
public class BvImageView extends AppCompatImageView {

    public BvImageView(Context context) {
        super(context);
    }

    public BvImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
