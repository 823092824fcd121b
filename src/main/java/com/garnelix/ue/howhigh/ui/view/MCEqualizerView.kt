/*
 * Draws a five-band equalizer made of child MCEqualizerSeekBar bars over a filled, gradient-shaded
 * curve that passes through each bar's thumb. Bar values are stored as seek-bar progress offset by
 * equalizerDelta: setEQBands adds the offset before animating, and onEQBandsChanged subtracts it
 * before reporting to the IEQListener. The curve is rebuilt in onSizeChanged, which is also called
 * by hand after layout, on every animation frame and after touches, so the fill follows the
 * thumbs. draw then paints the background band and the curve, and paints the bars again on top of
 * them.
 */
package com.garnelix.ue.howhigh.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewMcequalizerBinding

import kotlin.math.abs

class MCEqualizerView : FrameLayout {

    interface IEQListener {
        fun onEQbandsChanged(bass: Int, midBass: Int, mid: Int, midTreble: Int, treble: Int)
        fun onRecognizedTouchEvent() {}
    }

    private val binding = ViewMcequalizerBinding.inflate(LayoutInflater.from(context), this, true)

    private var listener: IEQListener? = null
    private var paint = Paint()
    private var path = Path()
    private var midY: Float = 0F
    /**
     * Offset between a band value and seek-bar progress; with 128, a band value of 0 is progress
     * 128, and progress 100 is reported as -28.
     */
    var equalizerDelta = 128
    private var backgroundRect = Rect()
    private var backgroundPaint = Paint()

    private val seekBarListener = object : MCEqualizerSeekBar.IEqualizerSeekBarListener {
        override fun onProgressChange(progress: Int) {
            onEQBandsChanged()
        }

        override fun onRecognizedTouchEvent() {
            listener?.onRecognizedTouchEvent()
            // A touch on an enabled view also rebuilds the curve so the fill follows the dragged
            // thumb.
            if (this@MCEqualizerView.isEnabled) {
                onSizeChanged(width, height, 0, 0)
            }
        }

    }

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // A ViewGroup with no background otherwise skips draw(), so the overridden draw would
        // never paint the rectangle or the curve.
        this.setWillNotDraw(false)
        val array = context.obtainStyledAttributes(
            attrs, R.styleable.MCEqualizerView, defStyle, 0
        )

        array.recycle()

        binding.bassEq.setEqualizerSeekBarListener(seekBarListener)
        binding.midBassEq.setEqualizerSeekBarListener(seekBarListener)
        binding.midEq.setEqualizerSeekBarListener(seekBarListener)
        binding.midTrebleEq.setEqualizerSeekBarListener(seekBarListener)
        binding.trebleEq.setEqualizerSeekBarListener(seekBarListener)

        this.paint.style = Paint.Style.FILL
        this.paint.isAntiAlias = true

        this.backgroundPaint.color = ContextCompat.getColor(context, R.color.white_40_percent)
        this.backgroundPaint.style = Paint.Style.FILL
    }

    fun setEQListener(listener: IEQListener) {
        this.listener = listener
    }

    /**
     * Values are band values, not progress; equalizerDelta is added to each before animating, and
     * bars already at their target get no animator and are left out of the set.
     */
    fun setEQBands(bass: Int, midBass: Int, mid: Int, midTreble: Int, treble: Int) {
        val animations = listOf<Animator?>(
            getProgressAnimator(binding.bassEq, bass),
            getProgressAnimator(binding.midBassEq, midBass),
            getProgressAnimator(binding.midEq, mid),
            getProgressAnimator(binding.midTrebleEq, midTreble),
            getProgressAnimator(binding.trebleEq, treble)
        )
        val animSet = AnimatorSet()

        animSet.playTogether(animations.filterNotNull())
        animSet.duration = 300
        animSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(p0: Animator) {
                // Rebuilds the curve once more from the bars' final progress.
                onSizeChanged(width, height, 0, 0)
            }

            override fun onAnimationCancel(p0: Animator) {}
            override fun onAnimationRepeat(p0: Animator) {}
            override fun onAnimationStart(p0: Animator) {}
        })
        animSet.start()
    }

    fun setLabelMaxValue(value: Int) {
        binding.bassEq.labelMaxValue = value
        binding.midBassEq.labelMaxValue = value
        binding.midEq.labelMaxValue = value
        binding.midTrebleEq.labelMaxValue = value
        binding.trebleEq.labelMaxValue = value
    }

    /**
     * Alpha 0 makes each thumb drawable invisible without removing it from its bar.
     */
    fun showThums(show: Boolean) {
        binding.bassEq.thumb.alpha = if (show) 255 else 0
        binding.midBassEq.thumb.alpha = if (show) 255 else 0
        binding.midEq.thumb.alpha = if (show) 255 else 0
        binding.midTrebleEq.thumb.alpha = if (show) 255 else 0
        binding.trebleEq.thumb.alpha = if (show) 255 else 0
    }

    private fun getProgressAnimator(seekBar: MCEqualizerSeekBar, progress: Int): ObjectAnimator? {
        // Returns null when the bar already shows the target, e.g. progress 128 with band value 0
        // and delta 128.
        if (seekBar.progress != progress + equalizerDelta) {
            return ObjectAnimator.ofInt(
                seekBar,
                "progress",
                *intArrayOf(seekBar.progress, progress + equalizerDelta)
            ).also {
                it.addUpdateListener {
                    // Each animated frame moves a thumb, so the curve is rebuilt to stay attached
                    // to it.
                    onSizeChanged(width, height, 0, 0)
                }
            }
        }
        return null
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.bassEq.isEnabled = enabled
        binding.midBassEq.isEnabled = enabled
        binding.midEq.isEnabled = enabled
        binding.midTrebleEq.isEnabled = enabled
        binding.trebleEq.isEnabled = enabled
    }


    private fun onEQBandsChanged() {
        listener?.onEQbandsChanged(
            binding.bassEq.progress - equalizerDelta,
            binding.midBassEq.progress - equalizerDelta,
            binding.midEq.progress - equalizerDelta,
            binding.midTrebleEq.progress - equalizerDelta,
            binding.trebleEq.progress - equalizerDelta
        )
    }

    override fun draw(canvas: Canvas) {
        // super.draw already paints the children; the rectangle and curve drawn after it would
        // cover them, so dispatchDraw paints the bars again on top.
        super.draw(canvas)
        canvas.drawRect(backgroundRect, backgroundPaint)
        canvas.drawPath(path, paint)
        dispatchDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        requestLayout()
        // Thumb positions depend on where the children were placed, so the curve is rebuilt after
        // each layout pass.
        onSizeChanged(width, height, 0, 0)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val maxX = w.toFloat()
        // Bottom edge of the filled area and end of the gradient, so the fill stops short of the
        // view's bottom by the bass bar's start padding.
        val maxY = h.toFloat() - binding.bassEq.paddingStart

        backgroundRect.left = 0
        backgroundRect.right = w
        // Background band spans the full width and runs vertically from the bass bar's top plus
        // its end padding to its bottom minus its start padding.
        backgroundRect.bottom = binding.bassEq.bottom - binding.bassEq.paddingStart
        backgroundRect.top = binding.bassEq.top + binding.bassEq.paddingEnd

        paint.shader = LinearGradient(
            0f,
            0f,
            0f,
            maxY,
            intArrayOf(Color.parseColor("#FFFFFF"), Color.parseColor("#404A55")),
            null,
            Shader.TileMode.MIRROR
        )

        // Resting height of the curve's ends: the bass bar's vertical centre plus half its padding
        // difference, e.g. height 200, top 10, paddings 20 and 10 give 100 + 10 + 5 = 115.
        midY =
            (binding.bassEq.height / 2).toFloat() + binding.bassEq.top + abs(binding.bassEq.paddingEnd - binding.bassEq.paddingStart) / 2

        path.reset()
        val thumbPositions = getThumbPositions()
        thumbPositions.add(0, PointF(0f, midY))
        thumbPositions.add(PointF(maxX, midY))
        // The last point never gets a control point because it has no right neighbour, so the
        // right end is added twice; the real end point then gets one from controlPointFor, and the
        // final cubic ends at that same point.
        thumbPositions.add(PointF(maxX, midY))

        path.moveTo(thumbPositions[0].x, thumbPositions[0].y)
        var prevImaginePoint: PointF? = null
        var prevPoint = PointF(0f, midY)
        // Each cubic starts with the mirror of the previous segment's second control point through
        // the previous point, so the curve keeps its direction across each thumb; the first
        // segment, from (0, midY) to itself, has no length.
        thumbPositions.forEachIndexed { index, point ->
            val cp = controlPointFor(
                prevPoint,
                point,
                if (index == thumbPositions.size - 1) null else PointF(
                    thumbPositions[index + 1].x,
                    thumbPositions[index + 1].y
                )
            )
            path.cubicTo(
                prevImaginePoint?.x ?: prevPoint.x,
                prevImaginePoint?.y ?: prevPoint.y,
                cp?.x ?: point.x,
                cp?.y ?: point.y,
                point.x,
                point.y
            )
            prevImaginePoint = getImaginePoint(cp, point)
            prevPoint = point
        }

        // Closing down to maxY and back to the left edge turns the curve into a region that is
        // filled with the gradient.
        path.lineTo(maxX, maxY)
        path.lineTo(0f, maxY)
        path.close()
        invalidate()
    }

    private fun getMidPoint(p1: PointF, p2: PointF): PointF {
        return PointF((p1.x + p2.x) / 2, (p1.y + p2.y) / 2)
    }

    private fun getThumbPositions(): ArrayList<PointF> {
        val thumbCenters = arrayListOf<PointF>()
        val seekBars = listOf<MCEqualizerSeekBar>(
            binding.bassEq,
            binding.midBassEq,
            binding.midEq,
            binding.midTrebleEq,
            binding.trebleEq
        )
        val ownLocation = IntArray(2)
        // On-screen positions of this view and of each bar are compared so that x is relative to
        // this view.
        getLocationOnScreen(ownLocation)
        seekBars.forEach {
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            // x uses the bar's x relative to this view plus half the width while y uses the bar's
            // bottom in parent coordinates.
            thumbCenters.add(
                PointF(
                    (location[0] - ownLocation[0] + it.width / 2).toFloat(),
                    (it.bottom - it.thumb.bounds.exactCenterX() - it.thumb.bounds.height() / 4)
                )
            )
        }
        return thumbCenters
    }

    /**
     * Returns the second control point for the curve segment that ends at middlePoint, or null
     * when there is no right neighbour; only its y is limited, never its x.
     */
    private fun controlPointFor(
        leftPoint: PointF,
        middlePoint: PointF,
        rightPoint: PointF?
    ): PointF? {
        if (rightPoint == null) return null
        val leftMid = getMidPoint(leftPoint, middlePoint)
        val imaginePoint =
            getImaginePoint(getMidPoint(middlePoint, rightPoint), middlePoint)!!
        // Starting guess: halfway between the left-to-middle midpoint and the mirror of the
        // middle-to-right midpoint through middlePoint.
        val midPoint = getMidPoint(leftMid, imaginePoint!!)

        // Keeps the control point's y between the left and middle points' y values.
        if (leftPoint.y < middlePoint.y) {
            if (midPoint.y < leftPoint.y) {
                midPoint.y = leftPoint.y
            }
            if (midPoint.y > middlePoint.y) {
                midPoint.y = middlePoint.y
            }
        } else {
            if (midPoint.y > leftPoint.y) {
                midPoint.y = leftPoint.y
            }
            if (midPoint.y < middlePoint.y) {
                midPoint.y = middlePoint.y
            }
        }
        // Also checks the outgoing control point, the mirror through middlePoint, against the
        // right neighbour: if it points back past middlePoint the tangent is made flat, and if it
        // passes rightPoint the y is set so the mirror lands exactly on rightPoint's y, e.g.
        // middle 10 and right 30 give y -10, whose mirror is 30.
        getImaginePoint(midPoint, middlePoint)!!.let { im ->
            if (middlePoint.y < rightPoint.y) {
                if (im.y < middlePoint.y) midPoint.y = middlePoint.y
                if (im.y > rightPoint.y) {
                    val delta = (abs(middlePoint.y - rightPoint.y))
                    midPoint.y = middlePoint.y + (if (rightPoint.y < middlePoint.y) delta else -delta)
                }
            } else {
                if (im.y > middlePoint.y) midPoint.y = middlePoint.y
                if (im.y < rightPoint.y) {
                    val delta = (abs(middlePoint.y - rightPoint.y))
                    midPoint.y = middlePoint.y + (if (rightPoint.y < middlePoint.y) delta else -delta)
                }
            }
        }
        return midPoint
    }

    // Mirror of p0 through p1, or null if either point is missing
    private fun getImaginePoint(p0: PointF?, p1: PointF?): PointF? {
        // Example: p0 (2, 5) and p1 (4, 3) give x 8 - 2 = 6 and y 3 - 2 = 1, so (6, 1).
        return if (p0 != null && p1 != null) {
            val deltaX = 2 * p1.x - p0.x
            val deltaY = (abs(p0.y - p1.y))
            PointF(
                deltaX,
                p1.y + if (p0.y < p1.y) deltaY else -deltaY
            )
        } else {
            null
        }
    }
}
