package com.aldazo.vadiutor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.aldazo.vadiutor.R;

/**
 * Backdrop of the press-to-translate float window. Blurring what lies behind a window is a
 * renderer's job, which is not rebuilt here: this stand-in fills its bounds with the overlay colour
 * (realtimeOverlayColor) and rounded corners (cornerRadius), which keeps the text over it readable.
 */
public class RealtimeBlurView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float cornerRadius;

    public RealtimeBlurView(Context context) {
        this(context, null);
    }

    public RealtimeBlurView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RealtimeBlurView);
        cornerRadius = a.getDimension(R.styleable.RealtimeBlurView_cornerRadius, 0f);
        paint.setColor(a.getColor(R.styleable.RealtimeBlurView_realtimeOverlayColor, 0xCC333333));
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
}
