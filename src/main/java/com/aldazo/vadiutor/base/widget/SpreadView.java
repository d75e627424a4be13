/*
 * Draws a filled center circle with rings of the spread color that expand outward and fade. Each
 * onDraw schedules the next frame frameDelay milliseconds later, which keeps the animation
 * running. circleRadii and circleAlphas are parallel lists with one entry per ring: the ring's
 * extra radius beyond baseRadius and its alpha. onDraw both paints these rings and advances them,
 * and onSizeChanged supplies the center.
 */
package com.aldazo.vadiutor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import androidx.annotation.Nullable;

public class SpreadView extends View {

  public Paint centerPaint, spreadPaint;
  public int baseRadius = 160;
  public int spreadDistance = 5;
  public List<Integer> circleRadii = new ArrayList<>();
  public List<Integer> circleAlphas = new ArrayList<>();
  public int maxRadius = 120;

  public float centerX, centerY;
  public int frameDelay = 80;

  public SpreadView(Context context) {
    this(context, null);
  }

  public SpreadView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SpreadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpreadView, defStyleAttr, 0);
    baseRadius = ta.getInt(R.styleable.SpreadView_spread_radius, baseRadius);
    maxRadius = ta.getInt(R.styleable.SpreadView_spread_max_radius, maxRadius);
    // Scales baseRadius by the value returned by WindowUtils.getScreenWidth: 0.45 below 800, 0.8
    // from 800 to 999, 0.9 from 1000 to 1100, and unchanged above. For example, 160 at width 900
    // becomes 128.
    if(WindowUtils.getScreenWidth(context) < 1000 && WindowUtils.getScreenWidth(context) >= 800){
      baseRadius = (int) (baseRadius * 0.8);
    }else if (WindowUtils.getScreenWidth(context) >= 1000 & WindowUtils.getScreenWidth(context) <= 1100)  {
      baseRadius = (int) (baseRadius * 0.9);
    }else if (WindowUtils.getScreenWidth(context) < 800)  {
      baseRadius = (int) (baseRadius * 0.45);
    }
    int centerColor = ta.getColor(R.styleable.SpreadView_spread_center_color,
            ContextCompat.getColor(context, R.color.base_primary_green));
    int spreadColor = ta.getColor(R.styleable.SpreadView_spread_spread_color, ContextCompat.getColor(context, R.color.white));
    spreadDistance = ta.getInt(R.styleable.SpreadView_spread_distance, spreadDistance);
    ta.recycle();
    //初始化中心paint
    centerPaint = new Paint();
    centerPaint.setColor(centerColor);
    centerPaint.setAntiAlias(true);
    // Seeds the animation with one ring. onDraw reads the last entry, so the lists must never be
    // empty.
    circleAlphas.add(255);
    circleRadii.add(0);
    //初始化扩散paint
    spreadPaint = new Paint();
    spreadPaint.setAntiAlias(true);
    spreadPaint.setAlpha(255);
    spreadPaint.setColor(spreadColor);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    //扩散动画
    for (int i = 0; i < circleRadii.size(); i++) {
      int alpha = circleAlphas.get(i);
      spreadPaint.setAlpha(alpha);
      int radius = circleRadii.get(i);
      canvas.drawCircle(centerX, centerY, baseRadius + radius, spreadPaint);
      //半径未到240时继续扩散并变淡
      if (alpha > 0 && radius < 240) {
        if (alpha - spreadDistance > 0) {
          alpha = alpha - spreadDistance;
        } else {
          alpha = 1;
        }
        circleAlphas.set(i, alpha);
        circleRadii.set(i, radius + spreadDistance);
      }
    }
    //添加新的扩散圈，并移除最早的扩散圈
    if (circleRadii.get(circleRadii.size() - 1) > maxRadius) {
      circleRadii.add(0);
      circleAlphas.add(255);
    }
    // Removing the oldest ring whenever a fourth exists leaves at most three rings after each
    // frame, so the lists never become empty.
    if (circleRadii.size() >= 4) {
      circleAlphas.remove(0);
      circleRadii.remove(0);
    }
    //绘制中心
    canvas.drawCircle(centerX, centerY, baseRadius, centerPaint);
    //重新绘制
    postInvalidateDelayed(frameDelay);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Recomputes the center whenever the view size changes, so the circles stay centered.
    centerX = w / 2;
    centerY = h / 2;
  }
}
