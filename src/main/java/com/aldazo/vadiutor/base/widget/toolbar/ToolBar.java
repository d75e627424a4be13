package com.aldazo.vadiutor.base.widget.toolbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

/**
 * Title bar of the plain screens: a back arrow, the title and a line below them.
 */
public class ToolBar extends LinearLayout {

    private final ImageView ivBack;
    private final TextView tvTitle;
    private final View bottomLine;

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        ivBack = new ImageView(context);
        ivBack.setImageResource(R.drawable.ic_toolbar_back);
        ivBack.setScaleType(ImageView.ScaleType.CENTER);
        bar.addView(ivBack, new LayoutParams(size, size));
        tvTitle = new TextView(context);
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(0xFF000000);
        bar.addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(0xFFE0E0E0);
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Sets the title; the back arrow closes the given screen.
     */
    public void setTitle(int resId, Activity activity) {
        tvTitle.setText(resId);
        ivBack.setOnClickListener(v -> activity.finish());
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        if (getContext() instanceof Activity) {
            ivBack.setOnClickListener(v -> ((Activity) getContext()).finish());
        }
    }

    public void hideBottomLine() {
        bottomLine.setVisibility(GONE);
    }

    public void hideLeftIvon() {
        ivBack.setVisibility(GONE);
    }
}
