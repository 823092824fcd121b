/*
 * A seek bar that paints its own flat track under the thumb and limits how a drag may start and
 * move. onDraw picks one of two segment lists, based on the flag that enableColoredProgress sets
 * before redrawing, and lays the segments end to end across the padded width. onTouchEvent starts
 * a drag only on the thumb and records where it started, so later moves can be compared with that
 * point.
 */
package com.garnelix.ue.howhigh.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar
import com.garnelix.ue.boom.core.dpToPx
import com.garnelix.ue.howhigh.R

class Slider : AppCompatSeekBar {

    /**
     * Each item holds a color resource and its percent of the track width. The percents in each
     * list add up to 100.
     */
    private val multipleColorProgressItems = listOf(
        ProgressItem(R.color.disabled_gray, 70f),
        ProgressItem(R.color.inactive, 30f)
    )

    private val singleColorProgressItems = listOf(
        ProgressItem(R.color.disabled_gray, 100f),
    )

    private var isProgressColored = false
    private val progressPaint = Paint()
    private val progressRect = Rect()
    /**
     * When false, a move to the right of xStartPosition is refused, so the thumb can only be
     * dragged left of where the touch began.
     */
    private var canBeIncreased = true
    private var xStartPosition = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun canBeIncreased(enable: Boolean) {
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A drag may only start on the thumb itself
                thumb?.let {
                    if (event.x >= it.bounds.left && event.x <= it.bounds.right &&
                        event.y <= it.bounds.bottom && event.y >= it.bounds.top
                    ) {
                        xStartPosition = event.x
                        super.onTouchEvent(event)
                    } else {
                        // Returning false for the down event means the rest of the gesture is not
                        // delivered to this view, so a touch off the thumb does not move the
                        // progress.
                        return false
                    }
                } ?: run {
                    xStartPosition = event.x
                    super.onTouchEvent(event)
                }
            }
            MotionEvent.ACTION_UP -> {
                return super.onTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                if (!canBeIncreased) {
                    if (event.x > xStartPosition) {
                        return false
                    } else {
                        super.onTouchEvent(event)
                    }
                } else {
                    super.onTouchEvent(event)
                }
            }
            else -> super.onTouchEvent(event)
        }

        return super.onTouchEvent(event)
    }

    fun enableColoredProgress(colored: Boolean) {
        isProgressColored = colored
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val progressItems =
            if (isProgressColored) multipleColorProgressItems else singleColorProgressItems
        if (progressItems.isNotEmpty()) {
            val totalWidth = width - paddingStart - paddingEnd
            val difference = height
            val progressHeight = dpToPx(4f, context).toInt()
            // Segments start half a track height in from the start padding. With width 420,
            // padding 10 on each side and an 8 px track, totalWidth is 400. The 70 percent segment
            // runs from 14 to 294, and the 30 percent one would end at 414 but is set to 410.
            var left = paddingStart + progressHeight / 2
            progressItems.forEachIndexed { index, progressItem ->
                progressPaint.color = resources.getColor(progressItem.color, context.theme)

                // Multiplying before dividing by 100 keeps the fraction, and toInt then drops the
                // part of a pixel that remains.
                val scaledWidth: Float = totalWidth * progressItem.percentage
                val itemWidth: Float = scaledWidth / 100
                var right = left + itemWidth.toInt()
                // The last segment always reaches the end of the track
                if (index == progressItems.size - 1 && right != totalWidth) {
                    right = totalWidth + paddingStart
                }
                // The bar is progressHeight tall and centered on the view's height.
                progressRect.set(
                    left,
                    difference / 2 - progressHeight / 2,
                    right,
                    difference / 2 + progressHeight / 2
                )
                canvas.drawRect(progressRect, progressPaint)
                left = right
            }
            super.onDraw(canvas)
        }

        super.onDraw(canvas)
    }

    private data class ProgressItem(val color: Int, val percentage: Float)
}
