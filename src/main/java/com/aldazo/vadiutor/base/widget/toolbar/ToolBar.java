/*
 * A title bar built entirely in code inside a frame: a 48dp back icon pinned to the start, a
 * single-line title in the centre and a thin grey line along the bottom. setTitle(resId, activity)
 * sets the text and also makes the icon finish that activity; the other setTitle changes only the
 * text.
 */
package com.aldazo.vadiutor.base.widget.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A screen's title bar: a back arrow on the left, the title in the middle and a line along the
 * bottom. setTitle(resId, activity) makes the arrow finish that activity.
 */
public class ToolBar extends FrameLayout {

    private final ImageView leftIcon;
    private final TextView titleView;
    private final View bottomLine;

    public ToolBar(Context context) {
        this(context, null);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * density));

        leftIcon = new ImageView(context);
        leftIcon.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        leftIcon.setContentDescription("Back");
        int pad = (int) (12 * density);
        // 12dp of padding on each side of the 48dp box leaves a 24dp area for the arrow drawable.
        leftIcon.setPadding(pad, pad, pad, pad);
        addView(leftIcon, new LayoutParams((int) (48 * density), (int) (48 * density), Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(0xFFE5E5E5);
        // The line is one dp tall, but Math.max keeps it at least one pixel: at density 0.75 the
        // cast alone would give 0 and the line would vanish.
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) density), Gravity.BOTTOM));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId, Activity activity) {
        titleView.setText(resId);
        // Until this overload is called, the icon has no click listener, so tapping it does
        // nothing.
        leftIcon.setOnClickListener(v -> activity.finish());
    }

    public void hideBottomLine() {
        bottomLine.setVisibility(GONE);
    }

    public void hideLeftIvon() {
        leftIcon.setVisibility(GONE);
    }
}
