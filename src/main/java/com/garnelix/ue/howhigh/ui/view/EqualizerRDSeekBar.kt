/*
 * Turns a horizontal seek bar into a vertical one by swapping width and height during measurement
 * and rotating the canvas before the stock drawing. Touches are handled here instead of by the
 * base class. A press must land near the thumb, while moves and the release map the finger's y to
 * a progress value that is reported to the listener. During a press or drag, a rounded label above
 * the thumb shows the value mapped onto a range centered on zero. paddingEnd and paddingStart act
 * as the top and bottom insets of the track.
 */
package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.view.ViewCompat
import com.garnelix.ue.howhigh.R

/**
 * A vertical seek bar for use in User Equalizers.
 * The horizontal seek bar is drawn rotated so that the max value is at the top
 * and the min value is at the bottom; touch positions are mapped the same way.
 */
class EqualizerRDSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    private val zeroLabelText = "0"

    private val labelPattern = "%.1f"

    /**
     * Width of the label range. The shown value runs from -labelMaxValue / 2 to +labelMaxValue /
     * 2, so the default of 10 gives -5 to 5.
     */
    var labelMaxValue = 10

    private var listener: IEqualizerSeekBarListener? = null

    private var mThumb: Drawable? = null
    override fun setThumb(thumb: Drawable?) {
        mThumb = thumb
        super.setThumb(mThumb)
    }

    private var mThumbSize = 0

    private var additionalTouchArea: Float = 0f

    init {
        setWillNotDraw(false)
        // Forced to left-to-right, so start and end padding map to the same sides in every locale
        // for the rotated drawing and the touch mapping.
        ViewCompat.setLayoutDirection(this, ViewCompat.LAYOUT_DIRECTION_LTR)
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.EqualizerRDSeekBar,
                defStyleAttr, 0).recycle()
        }

        mThumbSize = resources.getDimensionPixelSize(R.dimen.mc_eq_thumb_size)
        // Touches up to 1.5 thumb sizes beyond the thumb's bounds still count as grabbing it.
        additionalTouchArea = (mThumbSize * 1.5).toFloat()
    }

    fun setEqualizerSeekBarListener(listener: IEqualizerSeekBarListener) {
        this@EqualizerRDSeekBar.listener = listener
    }

    private val textPaint = Paint().apply {
        color = Color.BLACK
        textSize = resources.getDimensionPixelSize(R.dimen.eq_label_text_size).toFloat()
        textAlign = Paint.Align.CENTER
    }

    private var dragPaint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
    }
    private var dragRect = RectF()
    private val dragRectWidth: Int by lazy { resources.getDimensionPixelSize(R.dimen.mc_eq_drag_label_width) }
    private val dragRectHeight: Int by lazy { resources.getDimensionPixelSize(R.dimen.mc_eq_drag_label_height) }
    private val dragRectMargin: Int by lazy { resources.getDimensionPixelSize(R.dimen.mc_eq_drag_label_margin) }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        canvas.save()

        // A point (x, y) on the unrotated bar lands at screen (y, height - x). Bar x = 0 therefore
        // draws at the bottom and bar x = height at the top.
        canvas.rotate(-90f)
        canvas.translate(-super.getHeight().toFloat(), 0f)

        super.onDraw(canvas)
        canvas.restore()

        // The label is drawn after restore, so it uses unrotated coordinates, and it appears only
        // during a press or drag.
        if (currentActionEvent == MotionEvent.ACTION_DOWN ||
                currentActionEvent == MotionEvent.ACTION_MOVE) {
            val labelText = when (progress) {
                // A progress of max / 2 + 1 is labeled "0" directly. Other values use the formula:
                // with max 20 and progress 5, it gives 10 * 5 / 20 - 5 = -2.5, shown as "-2.5".
                max / 2 + 1 -> zeroLabelText
                else -> String.format(labelPattern, (labelMaxValue * progress / max.toFloat()) - (labelMaxValue / 2))
            }

            val progressPercentage = progress.toFloat() / max.toFloat()
            // Measures upward from the bottom edge. With height 300, paddingEnd 20, max 20 and
            // progress 10, y = 300 - 0.5 * 280 = 160.
            val y = height.toFloat() - progressPercentage * (height - paddingEnd)
            val xCenter = width / 2f

            // The label box sits dragRectMargin above y, is dragRectWidth wide and is centered
            // across the view.
            dragRect.set(xCenter - dragRectWidth / 2,
                y - dragRectMargin - dragRectHeight,
                xCenter + dragRectWidth / 2,
                y - dragRectMargin)

            canvas.drawRoundRect(dragRect, 30f, 30f, dragPaint)
            canvas.drawText(labelText, xCenter, y - dragRectMargin - dragRectHeight / 2 + textPaint.textSize / 2, textPaint)
        }
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measures the bar with the specs swapped, then swaps the result back, so the bar's length
        // becomes the view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(super.getMeasuredHeight(), super.getMeasuredWidth())
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        onSizeChanged(width, height, 0, 0)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Passes the sizes swapped so the base class sizes its drawables for the unrotated bar,
        // whose length is the view's height.
        super.onSizeChanged(h, w, oldh, oldw)
        postInvalidate()
    }

    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // Routes through onSizeChanged so the thumb is repositioned for the new progress and a
        // redraw is posted.
        onSizeChanged(super.getWidth(), super.getHeight(), 0, 0)
    }

    /**
     * The last consumed touch action. onDraw shows the label only while this is a down or a move.
     */
    private var currentActionEvent = MotionEvent.ACTION_UP

    override fun onTouchEvent(event: MotionEvent): Boolean {

        // When disabled, a press is still reported through onRecognizedTouchEvent, but no touch is
        // consumed.
        if (!isEnabled) {
            if (event.action == MotionEvent.ACTION_DOWN) listener?.onRecognizedTouchEvent()
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A press whose y is less than paddingEnd minus paddingStart is not taken.
                if (event.y < paddingEnd - paddingStart) {
                    return false
                }
                // Flips y so it counts up from the bottom, matching the unrotated bar's x axis
                // used by the thumb bounds. The press must fall within the thumb's left..right
                // range widened by additionalTouchArea on each side.
                prevTouchY = height.toFloat() - event.y
                if (prevTouchY < thumb.bounds.left - additionalTouchArea ||
                        prevTouchY > thumb.bounds.right + additionalTouchArea) {
                    return false
                }
            }

            MotionEvent.ACTION_MOVE ->
                if (prevTouchY != height.toFloat() - event.y) {
                    setProgress(event)
                    listener?.onRecognizedTouchEvent()
                }
            MotionEvent.ACTION_UP -> {
                // On release, the final progress is set, the thumb is repositioned and a redraw is
                // posted. Both a touch and the end of the change are then reported.
                setProgress(event)
                onSizeChanged(width, height, 0, 0)
                listener?.onRecognizedTouchEvent()
                listener?.onChangingFinished()
            }
            else -> {
            }
        }
        // The early returns skip this line, so a rejected press shows no label. Because that press
        // was not consumed, the rest of its gesture does not arrive here.
        currentActionEvent = event.action
        return true
    }

    private var prevTouchY: Float = 0.toFloat()

    private fun setProgress(event: MotionEvent) {
        val newProgress = calculateProgress(event.y)
        // Only an actual change is stored and reported, so moves within the same step produce no
        // callbacks.
        if (progress != newProgress) {
            progress = newProgress
            listener?.onProgressChange(progress)
        }
    }

    /**
     * Maps a touch y between paddingEnd (full) and height - paddingStart (zero). For example, with
     * height 300, both paddings 20, max 20 and y 150: bottom is 280, the distance is (280 - 20) -
     * (150 - 20) = 130, and progress is 130 * 20 / 260 = 10, truncated toward zero.
     */
    private fun calculateProgress(eventY: Float): Int {
        val max = max.toFloat()
        val top = paddingEnd.toFloat()
        val bottom = height.toFloat() - paddingStart
        val progress = when {
            eventY <= top -> return max.toInt()
            eventY >= bottom -> return 0
            else -> (bottom - paddingEnd) - (eventY - top)
        }
        return (progress * max / (bottom - paddingEnd)).toInt()
    }

    /**
     * Reports each progress change caused by a touch, the end of a drag on release, and recognized
     * touches, including presses made while the bar is disabled.
     */
    interface IEqualizerSeekBarListener {
        fun onProgressChange(progress: Int)
        fun onChangingFinished()
        fun onRecognizedTouchEvent()
    }
}
