/*
 * Draws a rounded, full-size bar whose left part is filled with a gradient in proportion to
 * progress. A percent label sits on the left and a second label on the right, set either as raw
 * text or from a speed value. The only constructor takes an AttributeSet and reads the
 * RoundProgressBar styleable; initPaint then copies the colors and text size into the paints. The
 * setters change state and call invalidate, and onDraw rebuilds the gradient from the current
 * fields on every draw.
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
import android.util.AttributeSet;
import android.view.View;

import com.aldazo.vadiutor.R;

/**
 * 自定义进度传输进度条
 */
public class TransferProgressBar extends View {

    // Paint对象
    public Paint bgPaint;
    public Paint progressPaint;
    public Paint textPaint;
    public Paint rightTextPaint;

    // 属性参数
    public int bgColor;
    public int progressStartColor;
    public int progressEndColor;
    public float radius;
    public int max = 100;
    public int progress = 0;
    public boolean showText = true;
    public boolean showRate = true;
    public int textColor;
    public float textSize;
    public String rightText = "";
    public float leftMargin;
    public float rightMargin;

    // 渐变方向：0-水平，1-垂直
    public int gradientDirection = 0;
    public static final int GRADIENT_HORIZONTAL = 0;
    public static final int GRADIENT_VERTICAL = 1;

    public final RectF bgRect = new RectF();
    public final RectF progressRect = new RectF();

    /**
     * Stores the value, capped at max, and leaves the right-hand label unchanged.
     */
    public void setProgress(int speed){
        this.progress = Math.min(speed, max);
        invalidate();
    }

    /**
     * Also replaces the right label with the speed formatted by changeSpeed; for example, 512
     * gives 512.00 KB/s.
     */
    public void setProgress(int progress, float speed) {
        this.progress = Math.min(progress, max);
        rightText = changeSpeed(speed);
        invalidate();
    }

    /**
     * 设置进度
     *
     * @param progress   当前进度值
     * @param speed      实时网速值
     * @param speedUnit  网速单位
     */
    public void setProgress(int progress, int speed, String speedUnit) {
        this.progress = Math.min(progress, max);
        // Joins the speed to its unit with no space and no scaling, so 300 and "KB/s" give
        // "300KB/s".
        rightText = speed + speedUnit;
        invalidate();
    }

    public TransferProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initPaint();
    }

    /**
     * 初始化自定义属性
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        // 背景色：#F3F8F5
        bgColor = ta.getColor(R.styleable.RoundProgressBar_rpbBgColor, Color.parseColor("#F3F8F5"));
        // 渐变起始色：#62D6AD
        progressStartColor = ta.getColor(R.styleable.RoundProgressBar_rpbProgressStartColor, Color.parseColor("#62D6AD"));
        // 渐变结束色：#62D6AD
        progressEndColor = ta.getColor(R.styleable.RoundProgressBar_rpbProgressEndColor, Color.parseColor("#62D6AD"));
        // 圆角半径（默认8dp）
        radius = ta.getDimension(R.styleable.RoundProgressBar_rpbRadius, dp2px(8));
        // 最大进度（默认100）
        max = ta.getInteger(R.styleable.RoundProgressBar_rpbMax, 100);
        // 初始进度（默认0）
        progress = ta.getInteger(R.styleable.RoundProgressBar_rpbProgress, 0);
        // 是否显示文字（默认true）
        showText = ta.getBoolean(R.styleable.RoundProgressBar_rpbShowText, true);
        // 文字颜色
        textColor = ta.getColor(R.styleable.RoundProgressBar_rpbTextColor, Color.BLACK);
        // 文字大小（默认10dp）
        textSize = ta.getDimension(R.styleable.RoundProgressBar_rpbTextSize, dp2px(10));

        leftMargin = ta.getDimension(R.styleable.RoundProgressBar_rpbLeftMargin, dp2px(24));
        // 右侧边距（默认12dp）
        rightMargin = ta.getDimension(R.styleable.RoundProgressBar_rpbRightMargin, dp2px(12));
        // 渐变方向（默认水平）
        gradientDirection = ta.getInt(R.styleable.RoundProgressBar_rpbGradientDirection, GRADIENT_HORIZONTAL);

        ta.recycle();
      // Set after recycle, so the right label shows a zero speed before any speed arrives.
      rightText = "0KB/s";
    }

    /**
     * 初始化Paint对象
     */
    private void initPaint() {
        // 背景Paint
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);

        // 进度Paint
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);

        // 左侧文字Paint
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(textSize);

        // 右侧文字Paint
        rightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightTextPaint.setColor(textColor);
        rightTextPaint.setTextAlign(Paint.Align.RIGHT);
        rightTextPaint.setTextSize(textSize);
    }

    /**
     * 绘制视图
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // 1. 绘制背景
        bgRect.left = 0;
        bgRect.top = 0;
        bgRect.right = width;
        bgRect.bottom = height;
        canvas.drawRoundRect(bgRect, radius, radius, bgPaint);

        // 2. 计算进度宽度
        float progressWidth = (progress * 1f / max) * width;

        // 3. 绘制进度
        if (progressWidth > 0) {
            // The fill runs from 0 to progress/max of the full width. For example, 30 of 100 on a
            // 400px bar gives 120px, and nothing is drawn at 0.
            progressRect.left = 0;
            progressRect.top = 0;
            progressRect.right = progressWidth;
            progressRect.bottom = height;

            // 根据方向创建渐变Shader
            Shader shader;
            // A vertical gradient runs top to bottom over the bar height. The horizontal one spans
            // only the filled width, so the whole start-to-end range is visible at any progress.
            if (gradientDirection == GRADIENT_VERTICAL) {
                shader = new LinearGradient(
                        0, 0,
                        0, height,
                        progressStartColor,
                        progressEndColor,
                        Shader.TileMode.CLAMP
                );
            } else {
                shader = new LinearGradient(
                        0, 0,
                        progressWidth, 0,
                        progressStartColor,
                        progressEndColor,
                        Shader.TileMode.CLAMP
                );
            }

            // The shader stays on progressPaint, which draws nothing else, and is replaced on the
            // next draw.
            progressPaint.setShader(shader);
            canvas.drawRoundRect(progressRect, radius, radius, progressPaint);
        }

        // 4. 绘制文字
        if (showText) {
            // 计算文字垂直居中的位置
            float textY = (height / 2f) - ((textPaint.ascent() + textPaint.descent()) / 2);
            // The label is the raw progress value followed by a percent sign, so it reads as a
            // true percentage only when max is 100. textY places the baseline so that the text's
            // ascent-to-descent box is centered on half the height.
            canvas.drawText(progress + "%", leftMargin, textY, textPaint);

            if (showRate) {
                // Drawn at rightMargin from the right edge, measured to the end of the text
                // because rightTextPaint uses Align.RIGHT.
                canvas.drawText(rightText, width - rightMargin, textY, rightTextPaint);
            }
        }
    }

    /**
     * 测量视图尺寸
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width always takes the spec size, whatever its mode. Height does too, except under
        // AT_MOST (wrap_content), where it is fixed at 12dp.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // 适配wrap_content
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = dp2px(12);
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * 设置网速
     *
     * @param speed 网速值
     */
    public void setSpeed(float speed) {
        rightText = changeSpeed(speed);
        invalidate();
    }

    /**
     * 设置右侧文字（直接设置文字）
     *
     * @param text 右侧文字内容
     */
    public void setRightText(String text) {
        rightText = text;
        invalidate();
    }

    /**
     * 格式化网速文字
     */
    private String changeSpeed(float speed) {
        // Above 1024, the value is divided by 1024 and shown in MB/s with two decimals: 2048 gives
        // 2.00 MB/s, while exactly 1024 stays 1024.00 KB/s. String.format uses the default locale,
        // so the decimal separator follows it.
        if (speed > 1024) {
            float result = speed / 1024;
            return String.format("%.2f MB/s", result);
        } else {
            return String.format("%.2f KB/s", speed);
        }
    }

    /**
     * dp转px
     */
    private int dp2px(float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.25 is 22.5 + 0.5, giving 23.
        float density = getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }

    // 属性的Setter和Getter方法
    public void setMax(int max) {
        // Stores max as given and leaves the current progress unchanged. onDraw applies the new
        // ratio on the next draw.
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressWithAnimation(int targetProgress, long durationMs) {
        // 直接设置进度，不执行动画
        setProgress(targetProgress);
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    /**
     * The color setters only store the field, because onDraw builds a new shader from the fields
     * each time.
     */
    public void setProgressStartColor(int startColor) {
        this.progressStartColor = startColor;
        invalidate();
    }

    public void setProgressEndColor(int endColor) {
        this.progressEndColor = endColor;
        invalidate();
    }

    /**
     * 设置渐变方向
     *
     * @param isVertical true：垂直，false：水平
     */
    public void setGradientDirection(boolean isVertical) {
        this.gradientDirection = isVertical ? GRADIENT_VERTICAL : GRADIENT_HORIZONTAL;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        rightTextPaint.setColor(textColor);
        invalidate();
    }

    public void setTextSize(float textSize) {
        // Takes dp and converts it, unlike the textSize attribute, which is read in pixels. Both
        // paints are updated so the two labels stay the same size.
        this.textSize = dp2px(textSize);
        textPaint.setTextSize(this.textSize);
        rightTextPaint.setTextSize(this.textSize);
        invalidate();
    }

    /**
     * Stores the flag without calling invalidate, so the change shows on the next redraw.
     */
    public void setShowRate(boolean showRate) {
        this.showRate = showRate;
    }

    /**
     * Margins given here are in dp and are converted. The XML attributes are read as pixels.
     */
    public void setLeftMargin(float leftMarginDp) {
        this.leftMargin = dp2px(leftMarginDp);
        invalidate();
    }

    public void setRightMargin(float rightMarginDp) {
        this.rightMargin = dp2px(rightMarginDp);
        invalidate();
    }
}
