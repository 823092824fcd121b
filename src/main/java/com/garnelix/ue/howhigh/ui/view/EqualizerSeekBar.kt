/*
 * Turns a horizontal AppCompatSeekBar into a vertical slider that shows a value bubble while it is
 * dragged. Measuring and size changes swap width and height before they reach the base class, and
 * onDraw rotates the canvas so the base class paints its horizontal track upright. Touches are
 * handled here rather than by the base class: each down, move or up event maps the touch y to a
 * progress value, sets it, and re-runs the swapped size change so the thumb moves and a redraw is
 * posted. The last action is stored so that onDraw draws the bubble only during a drag.
 */
package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.LayoutDirection
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.garnelix.ue.howhigh.R

class EqualizerSeekBar : AppCompatSeekBar {

    /**
     * This offset is subtracted from progress for the bubble text, so progress 20 shows as 5 and
     * progress 0 as -15.
     */
    private val mProgress: Int = 15
    private var mDragLabel: Bitmap? = null
    private var mDragLabelBottomMargin: Int = 0
    private val textBounds = Rect()
    private var mLabelCarrotHeight: Int = 0
    private var mThumbSize: Int = 0
    private var mThumb: Drawable? = null
    /**
     * Holds the last touch action handled; the bubble is drawn only while it is DOWN or MOVE, so
     * it starts hidden and disappears after UP.
     */
    private var mCurrentActionEvent: Int = MotionEvent.ACTION_UP
    private val mTextPaint = Paint()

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

    private fun init(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) {
        setWillNotDraw(false)

        // Forcing LTR keeps paddingStart on the left of the unrotated bar, which the rotation puts
        // at the bottom. calculateProgress relies on paddingEnd being the top and paddingStart the
        // bottom.
        ViewCompat.setLayoutDirection(this, LayoutDirection.LTR)

        // Load attributes
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(
                attrs,
                R.styleable.EqualizerSeekBar,
                defStyleAttr, defStyleRes
            )
            ta.recycle()
        }

        val dragLabelWidth = resources.getDimensionPixelSize(R.dimen.eq_drag_label_width)
        val dragLabelHeight = resources.getDimensionPixelSize(R.dimen.eq_drag_label_height)
        mDragLabelBottomMargin = resources.getDimensionPixelOffset(R.dimen.eq_drag_label_bottom_margin)

        mDragLabel = Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(
                resources,
                R.drawable.eq_drag_label
            ), dragLabelWidth, dragLabelHeight, false
        )
        mTextPaint.color = Color.WHITE
        mTextPaint.textSize = resources.getDimensionPixelSize(R.dimen.eq_label_text_size).toFloat()
        mTextPaint.textAlign = Paint.Align.CENTER

        mThumbSize = resources.getDimensionPixelSize(R.dimen.eq_thumb_size)
        setThumb(ContextCompat.getDrawable(context, R.drawable.eq_thumb))

    }

    override fun setThumb(thumb: Drawable?) {
        mThumb = thumb
        super.setThumb(thumb)
    }


    @Synchronized
    override fun onDraw(canvas: Canvas) {
        // Draw the horizontal seek bar rotated into a vertical one
        canvas.save()
        // Rotating by 270 degrees and shifting by the view height maps the base class's horizontal
        // track onto this vertical view, with the track's start at the bottom.
        canvas.rotate(270f)
        canvas.translate((-super.getHeight()).toFloat(), 0f)
        super.onDraw(canvas)
        canvas.restore()

        // The bubble is drawn after restore, so it uses the view's own unrotated coordinates.
        if (mCurrentActionEvent == MotionEvent.ACTION_DOWN ||
            mCurrentActionEvent == MotionEvent.ACTION_MOVE
        ) {
            val text = (progress - mProgress).toString()
            textBounds.setEmpty()
            mTextPaint.getTextBounds(text, 0, text.length, textBounds)

            // The text baseline sits at the vertical middle of the bubble, and the bubble's bottom
            // sits half a thumb plus the margin above the slider position.
            val dragLabelTextYPos =
                (mThumbSize / 2 + mDragLabelBottomMargin + mDragLabel!!.height / 2).toFloat()
            val dragLabelYPos =
                (mThumbSize / 2 + mDragLabelBottomMargin + mDragLabel!!.height).toFloat()

            // This is the thumb position measured from the top. For example, height 400,
            // paddingEnd 20, max 30 and progress 15 give 400 - 0.5 * 380 = 210.
            val sliderPos: Float =
                height - progress / max.toFloat() * (height - paddingEnd)
            canvas.drawBitmap(
                mDragLabel!!,
                ((width - mDragLabel!!.width) / 2).toFloat(), sliderPos - dragLabelYPos, null
            )

            canvas.drawText(
                text, width / 2.toFloat(), sliderPos - dragLabelTextYPos, mTextPaint
            )
        }
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The specs are swapped so the base class measures itself as a horizontal bar along this
        // view's height, and the result is then swapped back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(super.getMeasuredHeight(), super.getMeasuredWidth())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The base class receives swapped sizes so that its track layout matches the rotated
        // drawing.
        super.onSizeChanged(h, w, oldh, oldw)
        postInvalidate()
    }

    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // Re-running the size change repositions the thumb for the new progress and posts a
        // redraw.
        onSizeChanged(super.getWidth(), super.getHeight(), 0, 0)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled bar consumes nothing and keeps its last stored action.
        if (!this.isEnabled) {
            return false
        } else {
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    progress = calculateProgress(event.y)
                    onSizeChanged(width, height, 0, 0)
                }
                MotionEvent.ACTION_DOWN -> {
                    // A down event above this limit is declined, and returning false on DOWN means
                    // the rest of that gesture is not delivered here.
                    if (event.y < paddingEnd - paddingStart) {
                        return false
                    } else {
                        progress = calculateProgress(event.y)
                        onSizeChanged(width, height, 0, 0)
                    }

                }
                MotionEvent.ACTION_MOVE -> {
                    progress = calculateProgress(event.y)
                    onSizeChanged(width, height, 0, 0)
                }
                else -> {}
            }
            // The action is stored after the progress update; the redraw was only posted, so when
            // it runs, onDraw already sees this action.
            mCurrentActionEvent = event.action
        }
        return true
    }

    /**
     * Maps a touch y to progress: y at or above paddingEnd gives max, y at or below height -
     * paddingStart gives 0, and values between fall linearly and are truncated. For example,
     * height 400, both paddings 20, max 30 and y 200 give (360 - 180) * 30 / 360 = 15.
     */
    private fun calculateProgress(y: Float): Int {
        return if (y <= paddingEnd) {
            max
        } else if (y >= height - paddingStart) {
            0
        } else {
            val value =
                ((height - paddingStart - paddingEnd).toFloat() - (y - paddingEnd)) * max / (height - paddingStart - paddingEnd).toFloat()
            value.toInt()
        }
    }
}
