/*
 * Draws a battery gauge from one clamped percentage. setPower stores the value and requests a
 * redraw. onDraw then paints an outline and a fill whose length is proportional to the percentage.
 */
package com.aldazo.vadiutor.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pen's battery: an outlined shell filled to the given percentage, red at 20 % or less.
 */
public class BatteryView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int power;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPower(int power) {
        // Values are clamped to 0–100, e.g. 130 becomes 100 and -5 becomes 0.
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    public int getPower() {
        return power;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is 2 dp converted to pixels. The outline is inset by half a stroke so its
        // edges are not clipped.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(power <= 20 ? Color.rgb(0xD3, 0x2F, 0x2F) : Color.rgb(0x2E, 0x7D, 0x32));
        // The fill sits two strokes inside on each side, and its width scales with power. For
        // example, width 100 px at density 1 (stroke 2) and power 50 gives 92 × 0.5 = 46, so the
        // fill runs from 4 to 50 px.
        canvas.drawRect(stroke * 2, stroke * 2, stroke * 2 + (getWidth() - stroke * 4) * power / 100f,
                getHeight() - stroke * 2, paint);
    }
}
