/*
 * A RecyclerView that never scrolls by touch. It reports no vertical scroll room in either
 * direction and declines every touch event, so the items stay where layout puts them.
 */
package com.velratia.pay.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NonScrollRecyclerView extends RecyclerView {
    public NonScrollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public NonScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false for every direction, positive or negative, tells any caller that checks
     * first that this list has nothing to scroll.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    // 屏蔽所有触摸事件（彻底解决触摸滑动）
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Not intercepting lets touches still reach the item views, so their own click handling
        // keeps working.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Not consuming the event hands it back to the parent's onTouchEvent instead of driving a
        // scroll.
        return false;
    }
}
