package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A loading indicator: an open arc that keeps turning while the view is shown.
 */
class CircleSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 3 * resources.displayMetrics.density
        color = 0xFFFFFFFF.toInt()
    }
    private val oval = RectF()
    private var startAngle = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = paint.strokeWidth / 2
        oval.set(paddingLeft + inset, paddingTop + inset,
            width - paddingRight - inset, height - paddingBottom - inset)
        canvas.drawArc(oval, startAngle, SWEEP_ANGLE, false, paint)
        if (isShown) {
            startAngle = (startAngle + STEP_ANGLE) % FULL_CIRCLE
            postInvalidateOnAnimation()
        }
    }

    private companion object {
        const val SWEEP_ANGLE = 270f
        const val STEP_ANGLE = 6f
        const val FULL_CIRCLE = 360f
    }
}
