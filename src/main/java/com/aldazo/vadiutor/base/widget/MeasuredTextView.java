/*
 * A TextView that keeps a computed line height, recalculated at construction and on every text
 * change.
 */
package com.aldazo.vadiutor.base.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MeasuredTextView extends TextView {
    public float exactLineHeight;

    public MeasuredTextView(Context context) {
        super(context);
        init();
    }

    public MeasuredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MeasuredTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 计算各行真实行高
    private void calculateExactLineHeight() {
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // Font height is multiplied by the line spacing multiplier and then the extra spacing is
        // added. For example, ascent -28, descent 7, multiplier 1.0 and extra 4 give 39.
        exactLineHeight = (fontMetrics.descent - fontMetrics.ascent) * getLineSpacingMultiplier()
            + getLineSpacingExtra();
    }

    private void init() {
        // 初始化计算行高
        calculateExactLineHeight();
    }

    public float getExactLineHeight() {
        return exactLineHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only delegates, so measurement is the same as a plain TextView's.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // 重新计算行高
        calculateExactLineHeight();
    }
}
