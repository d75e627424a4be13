/*
 * Custom view that draws a horizontal bar with evenly spaced circular nodes, an optional icon on
 * each node and a title under each node, with one node highlighted. Styled attributes are read
 * once in the constructor and turned into paints and cached sizes, which onMeasure and onDraw
 * share. The width is split into equal segments, one per title. When a finger lifts, the segment
 * under it becomes selected, the view redraws and the registered listener gets the new index. The
 * titles are the four noise_level resource strings set at construction.
 */
package com.aldazo.vadiutor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.aldazo.vadiutor.R;

public class SegmentedSelector extends View {

    private int lineColor;
    private float lineHeight;
    private float nodeNormalSize;
    private float nodeSelectedSize;
    private int nodeNormalColor;
    private int nodeSelectedColor;
    private Drawable nodeIconNormal;
    private Drawable nodeIconSelected;
    private int textColorNormal;
    private int textColorSelected;
    private float textSize;
    /**
     * Extra gap between the node area and the text baseline; onMeasure also adds it to the desired
     * height.
     */
    private float textTop;

    private String[] tabTitles;
    /**
     * Index of the highlighted segment; it starts at the first and changes only in onTouchEvent.
     */
    private int selectedPosition = 0;
    private Paint linePaint, nodePaintNormal, nodePaintSelected, textPaint;
    private Paint.FontMetrics fontMetrics;

    /**
     * Larger of the two node diameters, so the layout stays put when the selection moves between
     * node sizes.
     */
    private float maxNodeSize;
    /**
     * Full font height from top to bottom, computed once from the text size.
     */
    private float textHeight;
    private OnTabSelectedListener tabSelectedListener;

    /**
     * Called only when a tap changes the selection; tapping the current segment again does not
     * call it.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    public SegmentedSelector(Context context) {
        this(context, null);
    }

    public SegmentedSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before the paints are built, because initPaints uses the colors and
     * sizes they set.
     */
    public SegmentedSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initPaints();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Reads without a default style, so each attribute missing from the layout falls back to
        // the default given in its own call.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentedSelector);
        lineColor = a.getColor(R.styleable.SegmentedSelector_ss_lineColor, 0xFF888888);
        lineHeight = a.getDimension(R.styleable.SegmentedSelector_ss_lineHeight, dpToPx(2f));
        nodeNormalSize = a.getDimension(R.styleable.SegmentedSelector_ss_nodeNormalSize, dpToPx(16));
        nodeSelectedSize = a.getDimension(R.styleable.SegmentedSelector_ss_nodeSelectedSize, dpToPx(20));
        nodeNormalColor = a.getColor(R.styleable.SegmentedSelector_ss_nodeNormalColor, 0xFF888888);
        nodeSelectedColor = a.getColor(R.styleable.SegmentedSelector_ss_nodeSelectedColor, 0xFF0000FF);
        nodeIconNormal = a.getDrawable(R.styleable.SegmentedSelector_ss_nodeIconNormal);
        nodeIconSelected = a.getDrawable(R.styleable.SegmentedSelector_ss_nodeIconSelected);
        textColorNormal = a.getColor(R.styleable.SegmentedSelector_ss_textColorNormal, 0xFF888888);
        textColorSelected = a.getColor(R.styleable.SegmentedSelector_ss_textColorSelected, 0xFF000000);
        textSize = a.getDimension(R.styleable.SegmentedSelector_ss_textSize, spToPx(14));
        textTop=a.getDimension(R.styleable.SegmentedSelector_ss_textTop, dpToPx(20));



        // All values are read before this point, because the TypedArray must not be used after
        // recycle.
        a.recycle();

        // Nothing assigns tabTitles before this runs, so it is always null here and the four
        // resource strings are used.
        if(null==tabTitles){

            tabTitles=new String[]{context.getResources().getString(R.string.noise_level_no),context.getResources().getString(R.string.noise_level_low),context.getResources().getString(R.string.noise_level_medium),
                    context.getResources().getString(R.string.noise_level_high)};

        }
    }

    private void initPaints() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(lineHeight);

        nodePaintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
        nodePaintNormal.setColor(nodeNormalColor);
        nodePaintNormal.setStyle(Paint.Style.FILL);

        nodePaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
        nodePaintSelected.setColor(nodeSelectedColor);
        nodePaintSelected.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Font metrics depend only on the text size, so they are captured once here and reused by
        // onDraw and onMeasure.
        fontMetrics = textPaint.getFontMetrics();
        maxNodeSize = Math.max(nodeNormalSize, nodeSelectedSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = Math.abs(fm.bottom - fm.top);
    }

    private float dpToPx(float dp) {
        // Scales by the screen density and adds half a pixel; e.g. 16dp at density 2 gives 32.5.
        return dp * getResources().getDisplayMetrics().density + 0.5f;
    }

    private float spToPx(float sp) {
        // Like dpToPx but uses the font-scaled density, so text follows the user's font size
        // setting; e.g. 14sp at 3.0 gives 42.5.
        return sp * getResources().getDisplayMetrics().scaledDensity + 0.5f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // 计算总内容高度（线条 + 节点 + 文字）
        float totalContentHeight = lineHeight + maxNodeSize + textHeight;
        // 计算内容起始 Y 坐标，使其在 View 垂直居中
        float startY = (height - totalContentHeight) / 2;

        // A missing or empty title array draws nothing, which also keeps segmentWidth from
        // dividing by zero.
        if (tabTitles == null || tabTitles.length == 0) return;

        int tabCount = tabTitles.length;
        // Each title gets an equal slice; e.g. width 400 with four titles gives 100 pixels per
        // slice.
        float segmentWidth = (float) width / tabCount;

        // 计算各部分的 Y 坐标
        float lineY = startY + lineHeight;
        float nodeCenterY = lineY + maxNodeSize / 2;
        // The baseline sits below the node area by the font descent plus textTop; e.g. nodeCenterY
        // 40, maxNodeSize 20, descent 4 and textTop 20 give 40 + 10 + 4 + 20 = 74.
        float textY = nodeCenterY + maxNodeSize / 2 + fontMetrics.descent + textTop;

        // 绘制分割线
        float lineTop = nodeCenterY - lineHeight / 2;
        // The bar spans the full width and is centered on nodeCenterY, so every circle sits across
        // it.
        canvas.drawRect(0, lineTop, width, lineTop + lineHeight, linePaint);


        // 绘制节点和文字
        for (int i = 0; i < tabCount; i++) {
            // Node centers sit mid-slice; e.g. 100-pixel slices put them at 50, 150, 250 and 350.
            float centerX = (i + 0.5f) * segmentWidth;

            // 绘制节点
            float nodeSize = (selectedPosition == i) ? nodeSelectedSize : nodeNormalSize;
            float radius = nodeSize / 2;
            canvas.drawCircle(centerX, nodeCenterY, radius,
                    (selectedPosition == i) ? nodePaintSelected : nodePaintNormal);

            // 绘制图标（在节点中心）
            Drawable icon = (selectedPosition == i) ? nodeIconSelected : nodeIconNormal;
            // The icon is drawn at its intrinsic size, centered on the node and not scaled to the
            // circle; with no icon only the circle shows.
            if (icon != null) {
                int iconWidth = icon.getIntrinsicWidth();
                int iconHeight = icon.getIntrinsicHeight();
                int left = (int) (centerX - iconWidth / 2.0f);
                int top = (int) (nodeCenterY - iconHeight / 2.0f);
                icon.setBounds(left, top, left + iconWidth, top + iconHeight);
                icon.draw(canvas);
            }

            // 绘制文字
            String title = tabTitles[i].toString();
            // textPaint is shared by all titles, so its color is set again on every pass.
            textPaint.setColor((selectedPosition == i) ? textColorSelected : textColorNormal);
            canvas.drawText(title, centerX, textY, textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // With AT_MOST or UNSPECIFIED the width is 1.5 selected-node diameters per title, ignoring
        // widthSize; e.g. four titles with 20-pixel nodes give 120.
        int desiredWidth = (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED)
                ? (int) (tabTitles.length * nodeSelectedSize * 1.5f)
                : widthSize;

        float maxNodeSize = Math.max(nodeNormalSize, nodeSelectedSize);

        Paint.FontMetrics fm = fontMetrics;
        float textHeight = Math.abs(fm.bottom - fm.top);
        // Desired height is line, largest node, full font height and textTop; e.g. 2 + 20 + 19 +
        // 20 = 61.
        int desiredHeight = (int) (lineHeight + maxNodeSize + textHeight + textTop);

        int finalWidth = desiredWidth;
        // AT_MOST takes the desired height up to the limit, UNSPECIFIED takes it as is, and
        // EXACTLY uses the given size.
        int finalHeight = (heightMode == MeasureSpec.AT_MOST)
                ? Math.min(desiredHeight, heightSize)
                : (heightMode == MeasureSpec.UNSPECIFIED) ? desiredHeight : heightSize;

        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Selection changes only on finger release, but every action is consumed by returning
        // true, so the view keeps getting the rest of the gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            int tabCount = tabTitles.length;
            if (tabCount == 0) return super.onTouchEvent(event);

            float segmentWidth = (float) getWidth() / tabCount;
            // The segment index comes from x; e.g. x 250 with 100-pixel slices gives 2. The clamp
            // catches releases beyond either edge, such as negative x or x equal to the width.
            int newPosition = (int) (x / segmentWidth);
            newPosition = Math.max(0, Math.min(newPosition, tabCount - 1));

            if (newPosition != selectedPosition) {
                selectedPosition = newPosition;
                invalidate();
                if (tabSelectedListener != null) {
                    tabSelectedListener.onTabSelected(selectedPosition);
                }
            }
        }
        return true;
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }
}
