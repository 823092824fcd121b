package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A balance seek bar: the track is filled from its centre towards the thumb, so left and right of
 * the middle read as the two sides.
 */
class SideSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF2E7DF6.toInt()
        strokeWidth = 4 * resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (max <= 0) return
        val trackWidth = width - paddingLeft - paddingRight
        val centerX = paddingLeft + trackWidth / 2f
        val thumbX = paddingLeft + trackWidth * progress.toFloat() / max
        val y = height / 2f
        canvas.drawLine(centerX, y, thumbX, y, fillPaint)
    }
}
