/*
 * Draws a circular progress ring with either a percentage label or a bitmap in its centre.
 * Colours, text size and stroke width come from XML attributes, with defaults; init turns them
 * into three paints once. Each onDraw sizes a square from the current view dimensions, strokes a
 * full background circle, and then strokes the progress arc over it. Progress is changed by
 * setProgress, or over time by setProgressWithAnimation. Either one triggers a redraw.
 */
package com.aldazo.vadiutor.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.utils.Utils;

import java.util.Locale;

/**
 * 圆形进度条自定义View
 */
public class CircleProgressView extends View {

    public Paint backgroundPaint;
    public Paint progressPaint;
    public Paint textPaint;
    public RectF arcBounds;
    public Path backgroundPath;
    public Path progressPath;
    /**
     * While this is null the centre shows the percentage text. Once an image is set, the text is
     * no longer drawn, and nothing here clears the image again.
     */
    public Bitmap centerBitmap = null;
    public Rect centerBounds = null;

    public int backgroundColor;
    public int progressColor;
    public int textColor;
    public float strokeWidth;
    public float textSize;
    /**
     * Read as a percentage, because onDraw turns it into degrees with a factor of 3.6. No setter
     * clamps it.
     */
    public float progress = 0f;
    public ValueAnimator progressAnimator;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        backgroundColor = typedArray.getColor(R.styleable.CircleProgressView_progressBgColor,
            getContext().getColor(R.color.app_background_color));
        progressColor = typedArray.getColor(R.styleable.CircleProgressView_progressColor,
            getContext().getColor(R.color.primary_theme_btn_color));
        textColor = typedArray.getColor(R.styleable.CircleProgressView_progressTextColor,
            getContext().getColor(R.color.black));
        // Both fallbacks are converted from 56 dp and 8 dp to pixels. The stroke width is shared
        // by the background and progress paints.
        textSize = typedArray.getDimension(R.styleable.CircleProgressView_progressTextSize, Utils.dip2px(getContext(), 56));
        strokeWidth = typedArray.getDimension(R.styleable.CircleProgressView_progressWidth, Utils.dip2px(getContext(), 8));
        typedArray.recycle();

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // A round cap makes the arc ends rounded, so they stick out slightly past the exact sweep
        // angle.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        arcBounds = new RectF();
        centerBounds = new Rect();
        backgroundPath = new Path();
        progressPath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // The radius is reduced by half the stroke so the ring stays inside the view. For example,
        // 200x200 with a 16 px stroke gives radius 92 and bounds (8,8)-(192,192).
        int radius = (int) (Math.min(getWidth(), getHeight()) / 2 - backgroundPaint.getStrokeWidth() / 2f);

        // 绘制背景圆
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        backgroundPath.reset();
        backgroundPath.addArc(arcBounds, 0, 360f);
        canvas.drawPath(backgroundPath, backgroundPaint);

        // 绘制进度
        progressPath.reset();
        // Android angles run clockwise from three o'clock, so 270 starts the arc at the top. For
        // example, progress 25 sweeps 90 degrees, to three o'clock.
        progressPath.addArc(arcBounds, 270f, progress * 3.6f); // 270f 是起始角度，progress * 3.6f 是进度对应的角度
        canvas.drawPath(progressPath, progressPaint);

        if (centerBitmap != null) {
            // The image area runs from a quarter to three quarters of the view on each axis. For
            // example, a 200x200 view gives (50,50)-(150,150). The whole bitmap is scaled into this
            // destination rect.
            centerBounds.left = centerX / 2;
            centerBounds.top = centerY / 2;
            centerBounds.right = centerBounds.left * 3;
            centerBounds.bottom = centerBounds.top * 3;
            canvas.drawBitmap(centerBitmap, null, centerBounds, backgroundPaint);
        } else {
            // 绘制中心文本
            String progressText = String.format(Locale.getDefault(), "%.0f%%", progress);
            float textWidth = textPaint.measureText(progressText);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // The baseline works out to the arc centre minus (top + bottom) / 2, which centres the
            // font's top-to-bottom span vertically. For example, top -60 and bottom 15 put the
            // baseline 22.5 px below the centre before the int cast.
            float arcHeight = arcBounds.bottom - arcBounds.top - fontMetrics.bottom;
            canvas.drawText(progressText, centerX - textWidth / 2f,
                (int) (arcBounds.top + (arcHeight + fontMetrics.top) / 2 - fontMetrics.top), textPaint);
        }
    }

    public void setCenterImage(@DrawableRes int drawable) {
        Drawable d = ContextCompat.getDrawable(getContext(), drawable);
        // A BitmapDrawable's own bitmap is used directly.
        if (d instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
            centerBitmap = bitmapDrawable.getBitmap();
        } else if (d == null) {
            // An unresolved drawable leaves the previous centre image in place and skips the
            // redraw.
            return;
        } else {
            // Any other drawable is drawn once into a new ARGB_8888 bitmap at its intrinsic size.
            centerBitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(centerBitmap);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
        }
        invalidate();
    }

    /**
     * 设置进度
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressWithAnimation(float progress) {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            // Cancelling first stops two animators from writing progress at the same time. The new
            // animation then starts from wherever the old one stopped.
            progressAnimator.cancel();
        }

        float startProgress = this.progress;
        float endProgress = progress;

        progressAnimator = ValueAnimator.ofFloat(startProgress, endProgress);
        progressAnimator.setDuration(500); // 设置动画时长，500毫秒
        // On each frame, the interpolated value is written straight into the field that onDraw
        // reads.
        progressAnimator.addUpdateListener(animation -> {
            this.progress = (Float) animation.getAnimatedValue();
            invalidate(); // 刷新视图以展示进度变化
        });

        progressAnimator.start();
    }
}
