package com.aldazo.vadiutor.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that the finger doesn't scroll; only the code scrolls it (fullScroll,
 * scrollTo). Touches go to the touch listener and the parent.
 */
public class NoTouchNestedScrollView extends NestedScrollView {

    public NoTouchNestedScrollView(Context context) {
        super(context);
    }

    public NoTouchNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
