/*
 * Paints a fixed cartoon figure from filled Bezier paths and circles, laid out in a 300-unit
 * coordinate space centred on the view. onDraw moves the origin to the view centre, scales so 300
 * units fit the shorter side, then calls the part painters back to front so later parts cover
 * earlier ones. Every painter shares one Paint and sets its own colour before drawing. The two
 * stroke painters switch to STROKE and restore FILL with width 0 before returning, because every
 * other painter assumes FILL. Paths are rebuilt on each draw.
 */
package com.aldazo.vadiutor.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class DoraemonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Shared by every painter, so its colour and style carry over between calls and between
     * frames; after onDraw it is left at the last colour set.
     */
    @JvmField
    val paint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
    }

    /**
     * Teardrop spanning y 80 to 130, drawn last so it sits over the lower edge of the body, which
     * ends at y 100.
     */
    private fun drawBell(canvas: Canvas) {
        val path = Path()
        path.moveTo(0f, 80f)
        path.cubicTo(20f, 90f, 25f, 120f, 0f, 130f)
        path.cubicTo(-25f, 120f, -20f, 90f, 0f, 80f)
        paint.color = Color.YELLOW
        canvas.drawPath(path, paint)
        paint.color = Color.WHITE
        canvas.drawCircle(0f, 115f, 5f, paint)
        paint.color = Color.parseColor("#8B4513")
        canvas.drawCircle(0f, 75f, 8f, paint)
    }

    /**
     * Closed outline from y -80 to 100 with side control points at x ±100, then a white circle of
     * radius 45 centred at y 20 over it.
     */
    private fun drawBody(canvas: Canvas) {
        val path = Path()
        path.moveTo(0f, -80f)
        path.cubicTo(100f, -60f, 100f, 60f, 0f, 100f)
        path.cubicTo(-100f, 60f, -100f, -60f, 0f, -80f)
        paint.color = Color.parseColor("#0096FF")
        canvas.drawPath(path, paint)
        paint.color = Color.WHITE
        canvas.drawCircle(0f, 20f, 45f, paint)
    }

    private fun drawEyes(canvas: Canvas) {
        // The two eyes mirror each other by negating x; the second reuses the black colour set
        // here.
        val eyePath1 = Path()
        eyePath1.moveTo(25f, -60f)
        eyePath1.cubicTo(45f, -55f, 45f, -45f, 25f, -40f)
        eyePath1.cubicTo(5f, -45f, 5f, -55f, 25f, -60f)
        paint.color = Color.BLACK
        canvas.drawPath(eyePath1, paint)

        val eyePath2 = Path()
        eyePath2.moveTo(-25f, -60f)
        eyePath2.cubicTo(-5f, -55f, -5f, -45f, -25f, -40f)
        eyePath2.cubicTo(-45f, -45f, -45f, -55f, -25f, -60f)
        canvas.drawPath(eyePath2, paint)
    }

    /**
     * Three cubic segments run from the top at y -100 down to y 20 on each side and close back at
     * the start point.
     */
    private fun drawFace(canvas: Canvas) {
        val path = Path()
        path.moveTo(0f, -100f)
        path.cubicTo(70f, -80f, 80f, -20f, 60f, 20f)
        path.cubicTo(30f, 60f, -30f, 60f, -60f, 20f)
        path.cubicTo(-80f, -20f, -70f, -80f, 0f, -100f)
        paint.color = Color.WHITE
        canvas.drawPath(path, paint)
    }

    /**
     * Narrow ovals centred at x ±85 that overlap the body's outer edge, reusing the body colour.
     */
    private fun drawHands(canvas: Canvas) {
        val path = Path()
        path.moveTo(85f, 0f)
        path.cubicTo(100f, -20f, 100f, 20f, 85f, 40f)
        path.cubicTo(70f, 20f, 70f, -20f, 85f, 0f)
        paint.color = Color.parseColor("#0096FF")
        canvas.drawPath(path, paint)

        val path2 = Path()
        path2.moveTo(-85f, 0f)
        path2.cubicTo(-70f, -20f, -70f, 20f, -85f, 40f)
        path2.cubicTo(-100f, 20f, -100f, -20f, -85f, 0f)
        canvas.drawPath(path2, paint)
    }

    private fun drawMouth(canvas: Canvas) {
        val path = Path()
        path.moveTo(-40f, 0f)
        // With both control points at y 30, the curve's midpoint is 0.375·30 + 0.375·30 = 22.5, so
        // it sags 22.5 units below its ends, downward on screen.
        path.cubicTo(-30f, 30f, 30f, 30f, 40f, 0f)
        paint.color = Color.BLACK
        paint.strokeWidth = 3f
        paint.style = Paint.Style.STROKE
        canvas.drawPath(path, paint)
        // Restores FILL and width 0 so the next painter does not draw outlines.
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 0f
    }

    private fun drawNose(canvas: Canvas) {
        paint.color = Color.parseColor("#FF6B35")
        canvas.drawCircle(0f, -20f, 12f, paint)
        paint.color = Color.WHITE
        canvas.drawCircle(5f, -15f, 4f, paint)
    }

    private fun drawWhiskers(canvas: Canvas) {
        paint.color = Color.BLACK
        paint.strokeWidth = 2f
        paint.style = Paint.Style.STROKE

        // Three strokes per side fan out to y -15, 0 and 15; the left set repeats the right with x
        // negated.
        val whisker1 = Path()
        whisker1.moveTo(10f, -5f)
        whisker1.quadTo(40f, -10f, 60f, -15f)
        canvas.drawPath(whisker1, paint)

        val whisker2 = Path()
        whisker2.moveTo(10f, 0f)
        whisker2.quadTo(45f, 0f, 65f, 0f)
        canvas.drawPath(whisker2, paint)

        val whisker3 = Path()
        whisker3.moveTo(10f, 5f)
        whisker3.quadTo(40f, 10f, 60f, 15f)
        canvas.drawPath(whisker3, paint)

        val whisker4 = Path()
        whisker4.moveTo(-10f, -5f)
        whisker4.quadTo(-40f, -10f, -60f, -15f)
        canvas.drawPath(whisker4, paint)

        val whisker5 = Path()
        whisker5.moveTo(-10f, 0f)
        whisker5.quadTo(-45f, 0f, -65f, 0f)
        canvas.drawPath(whisker5, paint)

        val whisker6 = Path()
        whisker6.moveTo(-10f, 5f)
        whisker6.quadTo(-40f, 10f, -60f, 15f)
        canvas.drawPath(whisker6, paint)

        // Same restore as in drawMouth, needed because drawHands and drawBell run afterwards.
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 0f
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Center the origin and fit a 300-unit drawing into the smaller side
        canvas.translate(width / 2f, height / 2f)

        // For a 600×900 view, scale is 600 / 300 = 2, so the body's 180-unit height covers 360 px.
        val scale = minOf(width, height) / 300f
        canvas.scale(scale, scale)

        // Order matters: the face is painted over the body, and the nose, mouth and whiskers are
        // painted over the face.
        drawBody(canvas)
        drawFace(canvas)
        drawEyes(canvas)
        drawNose(canvas)
        drawMouth(canvas)
        drawWhiskers(canvas)
        drawHands(canvas)
        drawBell(canvas)
    }
}
