/*
 * A horizontal row that hooks a click listener onto each BottomBarItem as it is added. A tap finds
 * the item's position, marks only that child selected and reports the old and new positions to the
 * listener.
 */
package com.aldazo.vadiutor.base.widget.bottomnav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of BottomBarItems; a tap selects an item and tells the listener the item and the
 * previous and new positions.
 */
public class BottomBarLayout extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }

    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof BottomBarItem) {
            // Children that aren't BottomBarItems get no listener, so a tap cannot select them.
            child.setOnClickListener(v -> select((BottomBarItem) v));
        }
    }

    private void select(BottomBarItem item) {
        // Only BottomBarItem children ahead of the tapped one are counted, so other views don't
        // shift positions. With children item, divider, item, a tap on the last one gives position
        // 1.
        int position = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == item) break;
            if (getChildAt(i) instanceof BottomBarItem) position++;
        }
        // currentItem starts at 0, so the first tap reports previous 0. Tapping the current item
        // again reports the same position twice.
        int previous = currentItem;
        currentItem = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i) == item);
        }
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(item, previous, position);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }
}
