/*
 * Shows a horizontal AppCompatSeekBar upright, with a rounded label above the thumb while it is
 * dragged. Width and height are swapped in onMeasure and onSizeChanged, and onDraw rotates the
 * canvas 270° so the bar is drawn vertically. onTouchEvent turns the touch Y position into
 * progress through calculateProgress and records the current action. onDraw reads that action to
 * decide whether to draw the label. An optional listener is told about touches and progress
 * changes.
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
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.garnelix.ue.howhigh.R

import kotlin.math.round

/**
 * Vertical seek bar for an equalizer band that shows a value label while it is dragged.
 */

class MCEqualizerSeekBar : AppCompatSeekBar {
    /**
     * Sets the range of the drawn label, which is centred on zero: with 10 the label runs from -5
     * to 5.
     */
    var labelMaxValue = 10

    private val textPaint: Paint = Paint().apply {
        color = Color.BLACK
        textSize = resources.getDimensionPixelSize(R.dimen.eq_label_text_size).toFloat()
        textAlign = Paint.Align.CENTER
    }
    private var dragPaint: Paint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
    }
    private val dragRectWidth: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.mc_eq_drag_label_width)
    }
    private val dragRectHeight: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.mc_eq_drag_label_height)
    }
    private val dragRectMargin: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.mc_eq_drag_label_margin)
    }
    private var dragRect: RectF = RectF()

    private var prevTouchY = 0F
    private var additionalTouchArea = 0F
    /**
     * Holds the last accepted touch action. Only DOWN and MOVE make onDraw draw the label, so
     * ACTION_UP hides it.
     */
    private var currentActionEvent = MotionEvent.ACTION_UP

    private var listener: IEqualizerSeekBarListener? = null

    private var mThumbSize = 0
    private var mThumb: Drawable? = null

    constructor(context: Context) : super(context) {
        init(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr, 0)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        setWillNotDraw(false)
        // Forces LTR so the start of the bar stays at the bottom after the canvas is rotated.
        ViewCompat.setLayoutDirection(this, ViewCompat.LAYOUT_DIRECTION_LTR)

        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs, R.styleable.MCEqualizerSeekBar, defStyleAttr, defStyleRes
            )
            a.recycle()
        }

        mThumbSize = resources.getDimensionPixelSize(R.dimen.mc_eq_thumb_size)
        thumb = ContextCompat.getDrawable(this.context, R.drawable.mceq_seek_thumb)
        // Lets a touch start up to 1.5 thumb sizes beyond either side of the thumb.
        additionalTouchArea = (mThumbSize * 1.5).toFloat()
    }

    override fun setThumb(thumb: Drawable?) {
        mThumb = thumb
        super.setThumb(thumb)

    }

    fun setEqualizerSeekBarListener(listener: IEqualizerSeekBarListener) {
        this.listener = listener
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        canvas.save()

        // Rotate the canvas
        canvas.rotate(270f)

        // Translate the canvas to the new coordinates
        canvas.translate(-super.getHeight().toFloat(), 0f)

        // The superclass draws the horizontal bar into the rotated and translated canvas, which
        // makes it appear vertical.
        super.onDraw(canvas)

        canvas.restore()

        //Draw label progress while we changing it's position
        if (currentActionEvent == MotionEvent.ACTION_DOWN || currentActionEvent == MotionEvent.ACTION_MOVE) {
            // For labelMaxValue 10 and max 100: progress 73 gives 7.3 - 0.4 = 6.9, which rounds to
            // 7, minus 5, so the label is 2. Progress 27 gives 2.7 + 0.4 = 3.1, which rounds to 3,
            // minus 5, so the label is -2.
            val label: String = if (progress > max / 2) {
                (round((labelMaxValue * progress).toFloat() / max - .4).toInt() - labelMaxValue / 2).toString()
            } else {
                (round((labelMaxValue * progress).toFloat() / max + .4).toInt() - labelMaxValue / 2).toString()
            }

            val progressPercentage = progress.toFloat() / max
            // Measured up from the bottom. For height 200, paddingEnd 10 and 50% progress this
            // gives 200 - 0.5 × 190 = 105.
            val centerY = (height - progressPercentage * (height - paddingEnd))
            val centerX = (width / 2).toFloat()

            // Indexed assignment calls RectF.set(left, top, right, bottom), placing a box
            // dragRectMargin above the thumb centre.
            dragRect[centerX - dragRectWidth / 2, centerY - dragRectMargin - dragRectHeight, centerX + dragRectWidth / 2] =
                centerY - dragRectMargin
            canvas.drawRoundRect(dragRect, 30f, 30f, dragPaint)

            canvas.drawText(
                label, centerX, centerY - dragRectMargin - dragRectHeight / 2 + textPaint.textSize / 2,
                textPaint
            )
        }
    }

    @Synchronized
    override fun onMeasure(width: Int, height: Int) {
        // Measures with the axes swapped and then swaps the result back, so the view takes the
        // bar's length as its height.
        super.onMeasure(height, width)
        setMeasuredDimension(super.getMeasuredHeight(), super.getMeasuredWidth())
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        onSizeChanged(width, height, 0, 0)
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        // Passes swapped sizes to the superclass so it lays out its track as if horizontal, then
        // redraws.
        super.onSizeChanged(h, w, oldH, oldW)
        postInvalidate()
    }

    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // Re-runs the size logic so that each programmatic progress change also redraws the label
        // position.
        onSizeChanged(super.getWidth(), super.getHeight(), 0, 0)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            // A disabled bar still reports a press to the listener but consumes no events.
            if (event.action == MotionEvent.ACTION_DOWN) {
                listener?.onRecognizedTouchEvent()
            }
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // Compares against the Y position saved on ACTION_DOWN, measured up from the
                // bottom.
                if (prevTouchY != height - event.y) {
                    setProgress(event)
                    listener?.onRecognizedTouchEvent()
                }
            }
            MotionEvent.ACTION_UP -> {
                setProgress(event)
                onSizeChanged(width, height, 0, 0)
                listener?.onRecognizedTouchEvent()
            }
            MotionEvent.ACTION_DOWN -> {
                // A press is accepted only if it lands near the thumb. In the rotated frame, the
                // thumb bounds' left and right are positions along the vertical axis.
                if (event.y < paddingEnd - paddingStart) {
                    return false
                }
                prevTouchY = height - event.y
                if (prevTouchY < ((thumb.bounds.left - additionalTouchArea)) ||
                    prevTouchY > ((thumb.bounds.right + additionalTouchArea))
                ) {
                    return false
                }
            }
        }
        // Reached only for accepted events, so a rejected DOWN leaves the label hidden.
        currentActionEvent = event.action
        return true
    }

    private fun setProgress(event: MotionEvent) {
        val newProgress = calculateProgress(event.y)
        // Notifies the listener only when the value actually changes.
        if (progress != newProgress) {
            progress = newProgress
            listener?.onProgressChange(progress)
        }
    }

    /**
     * Touches above paddingEnd clamp to max and touches below height - paddingStart clamp to 0.
     * Example: height 200, both paddings 10, max 100, y 55 gives a slider of 180 and posY 45, so
     * (135 × 100 / 180) = 75.
     */
    private fun calculateProgress(y: Float): Int {
        if (y <= paddingEnd) {
            return max
        }
        if (y >= height - paddingStart) return 0

        var sliderHeight = (height - paddingStart - paddingEnd).toFloat()
        var posY = y - paddingEnd

        return ((sliderHeight - posY) * max / sliderHeight).toInt()
    }

    interface IEqualizerSeekBarListener {
        fun onRecognizedTouchEvent()
        fun onProgressChange(progress: Int)
    }
}
