/*
 * Draws a horizontal rounded seek track with a gradient-filled played section, optional marker
 * ticks and an optional thumb ball, and lets the user drag to change progress. The constructor
 * reads attributes from the RoundProgressBar styleable once, then initPaint copies the colors into
 * the paints. Touch handling turns an x position into a progress value through the same track
 * geometry helpers that onDraw uses, so a tap maps to the drawn position. Each progress change
 * goes through setProgress, which clamps to 0..max, redraws and notifies the listener.
 */
package com.aldazo.vadiutor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.aldazo.vadiutor.R;

import java.util.List;

/**
 * 自定义播放进度条
 */
public class PlayProgressBar extends View {

    /**
     * Callbacks follow a touch gesture in order: onStartTrackingTouch on down, then
     * onProgressChanged for the down, each move and the final up or cancel, then
     * onStopTrackingTouch. Calls to setProgress from code also reach onProgressChanged, with
     * fromUser equal to the current tracking flag.
     */
    public interface OnSeekBarChangeListener {

        void onProgressChanged(PlayProgressBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(PlayProgressBar seekBar);

        void onStopTrackingTouch(PlayProgressBar seekBar);
    }

    public static final int DEFAULT_MAX = 100;

    public final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF trackRect = new RectF();
    public final RectF progressRect = new RectF();

    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Time markers as fractions (0..1) of the recording, drawn as ticks across the track. */
    public float[] markers = new float[0];

    public Drawable ballDrawable;
    public OnSeekBarChangeListener seekListener;

    public boolean showBall;
    /**
     * True from ACTION_DOWN until the end of ACTION_UP or ACTION_CANCEL, and passed to the
     * listener as fromUser.
     */
    public boolean tracking;

    public float progressWidth;
    public float progressHeight;
    public float ballWidth;
    public float ballHeight;
    public float radius;

    public int progressBgColor;
    public int progressStartColor;
    public int progressEndColor;
    public int ballColor;
    public int max = DEFAULT_MAX;
    public int progress;

    public PlayProgressBar(Context context) {
        this(context, null);
    }

    public PlayProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initPaint();
    }

    /**
     * Reading order matters. max is read before progress so that clampProgress uses the parsed
     * max. ballDrawable is read before showBall and the ball size, because their defaults depend
     * on it. Colors fall back in a chain: end falls back to start, start to rpbColor, and the ball
     * to the end color. A max below 1 becomes 1, which keeps getProgressX from dividing by zero.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        int defaultColor = typedArray.getColor(R.styleable.RoundProgressBar_rpbColor, Color.TRANSPARENT);
        progressBgColor = typedArray.getColor(R.styleable.RoundProgressBar_rpbBgColor, Color.TRANSPARENT);
        progressStartColor = typedArray.getColor(R.styleable.RoundProgressBar_rpbProgressStartColor, defaultColor);
        progressEndColor = typedArray.getColor(R.styleable.RoundProgressBar_rpbProgressEndColor, progressStartColor);
        radius = typedArray.getDimension(R.styleable.RoundProgressBar_rpbRadius, dp2px(4));
        max = Math.max(1, typedArray.getInteger(R.styleable.RoundProgressBar_rpbMax, DEFAULT_MAX));
        progress = clampProgress(typedArray.getInteger(R.styleable.RoundProgressBar_rpbProgress, 0));
        progressWidth = typedArray.getDimension(R.styleable.RoundProgressBar_rpbProgressWidth, 0f);
        progressHeight = typedArray.getDimension(R.styleable.RoundProgressBar_rpbProgressHeight, dp2px(8));
        ballDrawable = typedArray.getDrawable(R.styleable.RoundProgressBar_rpbBallDrawable);
        showBall = typedArray.getBoolean(R.styleable.RoundProgressBar_rpbShowBall, ballDrawable != null);
        ballColor = typedArray.getColor(R.styleable.RoundProgressBar_rpbBallColor, progressEndColor);
        ballWidth = typedArray.getDimension(R.styleable.RoundProgressBar_rpbBallWidth, getDefaultBallWidth());
        ballHeight = typedArray.getDimension(R.styleable.RoundProgressBar_rpbBallHeight, getDefaultBallHeight());
        typedArray.recycle();
    }

    private void initPaint() {
        bgPaint.setColor(progressBgColor);
        bgPaint.setStyle(Paint.Style.FILL);

        progressPaint.setColor(progressStartColor);
        progressPaint.setStyle(Paint.Style.FILL);

        markerPaint.setColor(0xFFFF6D00);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float left = getTrackLeft();
        float right = getTrackRight(left);
        float top = getTrackTop();
        float bottom = top + progressHeight;
        float progressX = getProgressX(left, right);
        // Caps the corner radius at half the track height. An 8px track with a 20px radius gets
        // 4px corners, so the ends become semicircles.
        float cornerRadius = Math.min(radius, progressHeight / 2f);
        boolean transparentColor = Color.alpha(progressStartColor) == 0 && Color.alpha(progressEndColor) == 0;

        // When both progress colors are fully transparent, no fill is drawn. The background then
        // covers only the unplayed part, from the progress position to the right end, so the
        // played part shows whatever lies behind the view.
        if (transparentColor) {
            trackRect.set(progressX, top, right, bottom);
        } else {
            trackRect.set(left, top, right, bottom);
        }
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, bgPaint);

        if (!transparentColor && progressX > left) {
            progressRect.set(left, top, progressX, bottom);
            // The gradient spans the whole track rather than just the filled part. The color at
            // any x therefore stays the same as progress grows, and the end color shows only at
            // full progress.
            Shader shader = new LinearGradient(
                    left,
                    top,
                    right,
                    top,
                    progressStartColor,
                    progressEndColor,
                    Shader.TileMode.CLAMP
            );
            progressPaint.setShader(shader);
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
            // The shader is cleared because drawBall reuses progressPaint for a plain-colored
            // oval.
            progressPaint.setShader(null);
        }

        // Each marker is a bar 2dp wide centered on its x, reaching 2dp above and below the track.
        // With the track running from 50 to 250, a marker of 0.25 sits at x = 100.
        float tick = dp2px(1);
        for (float m : markers) {
            float x = left + m * (right - left);
            canvas.drawRect(x - tick, top - tick * 2, x + tick, bottom + tick * 2, markerPaint);
        }

        if (showBall) {
            drawBall(canvas, progressX);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred width is padding plus the track plus one full ball width, which leaves
        // half a ball of room at each end. The track counts as progressWidth, or 200dp when that
        // is 0. The preferred height is the taller of the track and the ball.
        int defaultTrackWidth = progressWidth > 0 ? Math.round(progressWidth) : dp2px(200);
        int defaultBallSpace = showBall ? Math.round(ballWidth) : 0;
        int defaultWidth = getPaddingLeft() + defaultTrackWidth + defaultBallSpace + getPaddingRight();
        int defaultHeight = getPaddingTop() + Math.round(Math.max(progressHeight, showBall ? ballHeight : 0f)) + getPaddingBottom();
        
        // Taking the larger of resolveSize and the preferred size means the view is never measured
        // smaller than its content, even when the parent offers less.
        setMeasuredDimension(Math.max(resolveSize(defaultWidth, widthMeasureSpec), defaultWidth),
                Math.max(resolveSize(defaultHeight, heightMeasureSpec), defaultHeight));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                if (seekListener != null) {
                    seekListener.onStartTrackingTouch(this);
                }
                setProgress(getProgress(event));
                return true;
            case MotionEvent.ACTION_MOVE:
                tracking = true;
                setProgress(getProgress(event));
                return true;
            // Progress is set before onStopTrackingTouch, and tracking is cleared last, so the
            // final position is still reported with fromUser true. A cancel also uses the event's
            // x as the final position.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgress(getProgress(event));
                if (seekListener != null) {
                    seekListener.onStopTrackingTouch(this);
                }
                tracking = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int getProgress(MotionEvent event) {
        float left = getTrackLeft();
        float right = getTrackRight(left);
        float available = Math.max(1f, right - left);
        // Maps x to a fraction of the track, clamped to 0..1, then scales it by max and rounds.
        // With the track from 50 to 250 and max 100, x = 150 gives 50, and any x left of 50 gives
        // 0. The available width is at least 1, so a collapsed track does not divide by zero.
        float fraction = Math.max(Math.min((event.getX() - left) / available, 1f), 0f);
        return Math.round(fraction * max);
    }

    /**
     * Clamps to 0..max before storing. The listener receives the clamped value and the current
     * tracking flag, even when the value did not change.
     */
    public void setProgress(int progress) {
        this.progress = clampProgress(progress);
        invalidate();
        if (seekListener != null) {
            seekListener.onProgressChanged(this, this.progress, tracking);
        }
    }

    /**
     * Raises max to at least 1 and re-clamps the current progress. The listener is not told about
     * any change this causes.
     */
    public void setMax(int max) {
        this.max = Math.max(1, max);
        this.progress = clampProgress(progress);
        invalidate();
    }

    /** Marks the given times (same unit as duration) on the track; an empty list clears them. */
    public void setMarkers(List<Long> timestamps, long duration) {
        // Converts each time to a fraction of duration, clamped to 0..1; for example, 30 of 120
        // gives 0.25. With a duration of 0 or less, every marker falls at the start. The list and
        // its elements must be non-null.
        markers = new float[timestamps.size()];
        for (int i = 0; i < markers.length; i++) {
            markers[i] = duration > 0 ? Math.max(0f, Math.min(1f, timestamps.get(i) / (float) duration)) : 0f;
        }
        invalidate();
    }

    /**
     * Sets both gradient ends to one color. The paint color matters only for the fallback ball:
     * drawBall restores progressPaint to progressStartColor afterwards, and the track fill uses a
     * shader built from the two fields.
     */
    public void setProgressColor(int color) {
        progressStartColor = color;
        progressEndColor = color;
        progressPaint.setColor(progressStartColor);
        invalidate();
    }

    public void setProgressGradientColor(int startColor, int endColor) {
        progressStartColor = startColor;
        progressEndColor = endColor;
        progressPaint.setColor(progressStartColor);
        invalidate();
    }

    public void setProgressBgColor(int progressBgColor) {
        this.progressBgColor = progressBgColor;
        bgPaint.setColor(progressBgColor);
        invalidate();
    }

    public void setProgressSize(float width, float height) {
        progressWidth = Math.max(0f, width);
        progressHeight = Math.max(0f, height);
        requestLayout();
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setShowBall(boolean showBall){
        this.showBall = showBall;
        requestLayout();
        invalidate();
    }

    public void setBallDrawable(Drawable ballDrawable) {
        this.ballDrawable = ballDrawable;
        requestLayout();
        invalidate();
    }

    public void setBallSize(float width, float height) {
        ballWidth = Math.max(0f, width);
        ballHeight = Math.max(0f, height);
        requestLayout();
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        seekListener = listener;
    }

    private float getDefaultBallWidth() {
        return ballDrawable != null && ballDrawable.getIntrinsicWidth() > 0 ? ballDrawable.getIntrinsicWidth() : dp2px(12);
    }

    private float getDefaultBallHeight() {
        return ballDrawable != null && ballDrawable.getIntrinsicHeight() > 0 ? ballDrawable.getIntrinsicHeight() : dp2px(12);
    }

    /**
     * Starts after the left padding plus half a ball width, then centers a fixed-width track in
     * the remaining space. Example: width 300, no padding, a ball 24 wide and progressWidth 200
     * give a start of 12 and a content width of 276, so the track left is 12 + 38 = 50. With
     * progressWidth 0, the track fills the content width.
     */
    private float getTrackLeft() {
        float ballRadius = showBall ? ballWidth / 2f : 0f;
        float left = getPaddingLeft() + ballRadius;
        float contentWidth = Math.max(0f, getWidth() - getPaddingRight() - ballRadius - left);
        float trackWidth = progressWidth > 0 ? Math.min(progressWidth, contentWidth) : contentWidth;
        return left + (contentWidth - trackWidth) / 2f;
    }

    /**
     * Applies the same inset on the right and caps the track at progressWidth. In the example
     * above the content ends at 288, so the right edge is 50 + 200 = 250.
     */
    private float getTrackRight(float left) {
        float ballRadius = showBall ? ballWidth / 2f : 0f;
        float contentRight = getWidth() - getPaddingRight() - ballRadius;
        float trackWidth = progressWidth > 0 ? Math.min(progressWidth, Math.max(0f, contentRight - left)) : Math.max(0f, contentRight - left);
        return left + trackWidth;
    }

    /**
     * Centers the track vertically in the padded content area.
     */
    private float getTrackTop() {
        float top = getPaddingTop();
        float contentHeight = getHeight() - getPaddingBottom() - top;
        return top + (contentHeight - progressHeight) / 2f;
    }

    private float getProgressX(float left, float right) {
        // Places the current progress linearly along the track: progress 25 of 100 on a 50..250
        // track gives x = 100.
        return left + progress * 1f / max * (right - left);
    }

    private void drawBall(Canvas canvas, float progressX) {
        // The ball is centered on the full view height, not on the padded content, so it lines up
        // with the track only when top and bottom padding are equal.
        float centerY = getHeight() / 2f;
        float left = progressX - ballWidth / 2f;
        float top = centerY - ballHeight / 2f;
        float right = progressX + ballWidth / 2f;
        float bottom = centerY + ballHeight / 2f;

        // A drawable ball is stretched to ballWidth by ballHeight. Without a drawable, a filled
        // oval in ballColor is drawn instead.
        if (ballDrawable != null) {
            ballDrawable.setBounds(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
            ballDrawable.draw(canvas);
            return;
        }

        // Borrows progressPaint and restores its color afterwards; onDraw has already cleared its
        // shader.
        progressPaint.setColor(ballColor);
        canvas.drawOval(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom), progressPaint);
        progressPaint.setColor(progressStartColor);
    }

    private int clampProgress(int progressValue) {
        return Math.max(0, Math.min(progressValue, max));
    }

    /**
     * Converts dp to pixels, rounding to the nearest: 3dp at density 1.5 is 4.5 + 0.5, giving 5.
     */
    private int dp2px(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
