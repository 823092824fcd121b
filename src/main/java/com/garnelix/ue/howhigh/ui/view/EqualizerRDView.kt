/*
 * Shows five band sliders and paints a smooth, gradient-filled curve through their thumbs. Band
 * values pass between callers and sliders shifted by equalizerDelta: setEQBands adds it when
 * moving the sliders, and the listener receives progress minus it. Layout passes, animation frames
 * and recognized touches call onSizeChanged directly, which rebuilds the path from
 * getThumbPositions. The draw method then paints that path. Neighbouring cubic segments share
 * mirrored control points from getImaginePoint, and controlPointFor clamps them so the curve stays
 * between neighbouring thumb heights.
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
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewEqualizerRdBinding
import kotlin.math.abs
import kotlin.math.sign

class EqualizerRDView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached as the view is built, so the five sliders exist before init registers
     * listeners on them.
     */
    private val binding: ViewEqualizerRdBinding = ViewEqualizerRdBinding.inflate(LayoutInflater.from(context), this, true)

    private var listener: IEQListener? = null

    /**
     * Receives band values already shifted back by equalizerDelta; onRecognizedTouchEvent has an
     * empty default, so implementers may leave it out.
     */
    interface IEQListener {
        fun onEQbandsChanged(
            bass: Int,
            midBass: Int,
            mid: Int,
            midTreble: Int,
            treble: Int
        )
        fun onRecognizedTouchEvent() {}
        fun onFinishBandsChanging()
    }

    /**
     * One shared listener serves all five sliders, so a change on any slider reports all five
     * values, not only the one that moved.
     */
    private val seekBarListener: EqualizerRDSeekBar.IEqualizerSeekBarListener =
        object : EqualizerRDSeekBar.IEqualizerSeekBarListener {
            override fun onProgressChange(progress: Int) {
                this@EqualizerRDView.onEQBandsChanged()
            }

            override fun onRecognizedTouchEvent() {
                listener?.onRecognizedTouchEvent()
                // The curve is rebuilt on touch only while enabled; a disabled view keeps its last
                // curve.
                if (isEnabled)
                    onSizeChanged(width, height, 0, 0)
            }

            override fun onChangingFinished() {
                listener?.onFinishBandsChanging()
            }
        }

    /**
     * Its shader is replaced on each onSizeChanged, so the gradient follows the current height.
     */
    private val paint: Paint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val path: Path = Path()

    private var midY: Float = 0F

    /**
     * Offset between signed band values and slider progress: band 0 maps to progress 128, band -5
     * to 123. Changing it after bands are set shifts what the listener reports.
     */
    var equalizerDelta = 128

    init {
        // ViewGroups skip their own drawing by default; without this the overridden draw would not
        // run and no curve would appear.
        setWillNotDraw(false)
        val attrValues = context.obtainStyledAttributes(attrs, R.styleable.EqualizerRDView, defStyleAttr, 0)

        attrValues.recycle()
        binding.let {
            it.bassEq.setEqualizerSeekBarListener(seekBarListener)
            it.midBassEq.setEqualizerSeekBarListener(seekBarListener)
            it.midEq.setEqualizerSeekBarListener(seekBarListener)
            it.midTrebleEq.setEqualizerSeekBarListener(seekBarListener)
            it.trebleEq.setEqualizerSeekBarListener(seekBarListener)
        }
    }

    fun setEQListener(listener: IEQListener) {
        this.listener = listener
    }

    fun setEQBands(bass: Int, midBass: Int, mid: Int, midTreble: Int, treble: Int, withAnimation: Boolean = true) {
        if (withAnimation) {
            val animators = ArrayList<Animator>()
            // getProgressAnimator returns null for sliders already at their target, so only
            // sliders that move are animated.
            getProgressAnimator(binding.bassEq, bass)?.let { animators.add(it) }
            getProgressAnimator(binding.midBassEq, midBass)?.let { animators.add(it) }
            getProgressAnimator(binding.midEq, mid)?.let { animators.add(it) }
            getProgressAnimator(binding.midTrebleEq, midTreble)?.let { animators.add(it) }
            getProgressAnimator(binding.trebleEq, treble)?.let { animators.add(it) }
            AnimatorSet().apply {
                this.playTogether(animators)
                this.duration = 300
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    // Rebuilds the curve once more after the last frame, so it matches the final
                    // positions.
                    override fun onAnimationEnd(animation: Animator) {
                        this@EqualizerRDView.onSizeChanged(width, height, 0, 0)
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }.start()
        } else {
            binding.bassEq.progress = bass.plus(equalizerDelta)
            binding.midBassEq.progress = midBass.plus(equalizerDelta)
            binding.midEq.progress = mid.plus(equalizerDelta)
            binding.midTrebleEq.progress = midTreble.plus(equalizerDelta)
            binding.trebleEq.progress = treble.plus(equalizerDelta)
            // Without animation the curve is rebuilt at once from the new progress values.
            requestLayout()
            onSizeChanged(width, height, 0, 0)
        }
    }

    fun setLabelMaxValue(max: Int) {
        binding.bassEq.labelMaxValue = max
        binding.midBassEq.labelMaxValue = max
        binding.midEq.labelMaxValue = max
        binding.midTrebleEq.labelMaxValue = max
        binding.trebleEq.labelMaxValue = max
    }

    fun showThumbs(show: Boolean) {
        // Alpha 255 shows each thumb drawable and 0 hides it.
        binding.bassEq.thumb.alpha = if (show) 255 else 0
        binding.midBassEq.thumb.alpha = if (show) 255 else 0
        binding.midEq.thumb.alpha = if (show) 255 else 0
        binding.midTrebleEq.thumb.alpha = if (show) 255 else 0
        binding.trebleEq.thumb.alpha = if (show) 255 else 0
    }

    /**
     * Animates the slider's progress through its setter, from the current value to progress plus
     * equalizerDelta, rebuilding the curve on every frame; current 128 with band 10 animates 128
     * to 138. Returns null when no change is needed.
     */
    private fun getProgressAnimator(seekBar: EqualizerRDSeekBar, progress: Int): ObjectAnimator? {
        return if (seekBar.progress != progress.plus(equalizerDelta)) {
            ObjectAnimator.ofInt(seekBar, "progress", seekBar.progress, progress.plus(equalizerDelta)).apply {
                addUpdateListener {
                    onSizeChanged(width, height, 0, 0)
                }
            }
        } else null
    }

    /**
     * Passes the enabled state on to all five sliders; seekBarListener checks this view's own
     * state before rebuilding on touch.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.bassEq.isEnabled = enabled
        binding.midBassEq.isEnabled = enabled
        binding.midEq.isEnabled = enabled
        binding.midTrebleEq.isEnabled = enabled
        binding.trebleEq.isEnabled = enabled
    }

    /**
     * Turns each slider's progress back into a band value, so progress 140 reports 12.
     */
    private fun onEQBandsChanged() {
        listener?.onEQbandsChanged(
            binding.bassEq.progress.minus(equalizerDelta),
            binding.midBassEq.progress.minus(equalizerDelta),
            binding.midEq.progress.minus(equalizerDelta),
            binding.midTrebleEq.progress.minus(equalizerDelta),
            binding.trebleEq.progress.minus(equalizerDelta)
        )
    }

    override fun draw(canvas: Canvas) {
        // super.draw draws the background and children, the path is then painted over them, and
        // dispatchDraw draws the children again on top of the fill.
        super.draw(canvas)
        canvas.drawPath(path, paint)
        dispatchDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        requestLayout()
        // Rebuilds the curve after each layout, since thumb positions depend on where the sliders
        // are placed.
        onSizeChanged(width, height, 0, 0)
    }

    /**
     * Serves as the rebuild entry point for the whole class: internal callers pass the current
     * width and height with a zero old size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The fill's bottom sits above the view's bottom by the bass slider's start padding. The
        // gradient runs from fully transparent there to a translucent dark grey at the top.
        val bottomEdge = h - binding.bassEq.paddingStart.toFloat()
        paint.shader = LinearGradient(
            0F,
            bottomEdge,
            0F,
            0F,
            Color.parseColor("#00222222"),
            Color.parseColor("#52222222"),
            Shader.TileMode.MIRROR
        )
        midY = ((binding.bassEq.height / 2) + binding.bassEq.top + abs(binding.bassEq.paddingEnd - binding.bassEq.paddingStart)/2).toFloat()
        path.reset()
        // Holds five points, so indexing points[0] and the last point is always valid.
        val points = getThumbPositions()
        path.moveTo(points[0].x, points[0].y)
        var prevEndPoint = PointF(points[0].x, points[0].y)
        var prevStartPoint = prevEndPoint
        var prevControlPoint: PointF? = null
        var control: PointF?
        points.forEachIndexed { index, pointF ->

            control = controlPointFor(prevStartPoint, pointF, if (index == points.size - 1) null else points[index + 1])
            // The first pass draws a zero-length segment from points[0] to itself, which only
            // seeds prevControlPoint. Each later segment takes its first control from the mirrored
            // control of the one before, so neighbours share a tangent at each thumb.
            path.cubicTo(
                prevControlPoint?.x ?: prevEndPoint.x,
                prevControlPoint?.y ?: prevEndPoint.y,
                control?.x
                    ?: pointF.x,
                control?.y
                    ?: pointF.y,
                pointF.x,
                pointF.y
            )
            // For the last point control is null, so this becomes null; no segment follows it.
            prevControlPoint = getImaginePoint(control, pointF)
            prevEndPoint = pointF
            prevStartPoint = prevEndPoint

        }
        // Drops to bottomEdge at both ends and closes the path, turning the curve into a filled
        // area.
        path.lineTo(points[points.size - 1].x, bottomEdge)
        path.lineTo(points[0].x, bottomEdge)
        path.close()
        invalidate()
    }

    private fun getMidPoint(a: PointF, b: PointF): PointF {
        return PointF((a.x + b.x) / 2, (a.y + b.y) / 2)
    }

    /**
     * Returns one point per slider, in bass to treble order, in this view's coordinates.
     */
    private fun getThumbPositions(): ArrayList<PointF> {
        val w = width.toFloat()
        val h = height.toFloat()
        val positions = ArrayList<PointF>()
        val ownLocation = IntArray(2)
        getLocationOnScreen(ownLocation)
        arrayOf(binding.bassEq, binding.midBassEq, binding.midEq, binding.midTrebleEq, binding.trebleEq).forEach {
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            // Horizontal centre of the slider, taken from screen positions relative to this view.
            var x = ((location[0] - ownLocation[0] + it.width/2).toFloat())
            // Vertical position: the slider's bottom minus the thumb bounds' horizontal centre and
            // half its height.
            var y = it.bottom - it.thumb.bounds.exactCenterX() - (it.thumb.bounds.height()/2)
            // x can fall outside the view width, for example during scrolling. calibrateByX
            // wraps it back into 0..w.
            x = calibrateByX(x, w)
            positions.add(PointF(x, y))
        }
        return positions
    }

    /**
     * Negative x counts back from w: with w 500, x -30 gives 470 and -500 gives 500. An x beyond w
     * keeps the remainder: 530 gives 30 and 1000 gives 0. Values within 0..w pass unchanged.
     */
    private fun calibrateByX(x: Float, w: Float): Float {
        return if (x < 0) {
            var newX = abs(x) % w
            if (newX != 0F)
                if (sign(newX) != sign(w)) newX += w
            w - newX
        } else if (x > w) {
            val newX = x % w
            if (newX == 0F) newX
            else if (sign(newX) == sign(w)) newX
            else newX + w

        } else x
    }

    /**
     * Applies the same wrapping as calibrateByX to a vertical coordinate and height h.
     */
    private fun calibrateByY(y: Float, h: Float): Float {
        return if (y < 0) {
            var newY = abs(y) % h
            if (newY != 0F)
                if (sign(newY) != sign(h)) newY += h
            h - newY
        } else if (y > h) {
            val newY = y % h
            if (newY == 0F) newY
            else if (sign(newY) == sign(h)) newY
            else newY + h

        } else y
    }

    /**
     * Builds the second control point of the segment from prevPoint to point, and null for the
     * last point. Example: prev (0,100), point (100,50), next (200,80). The midpoint is (50,75),
     * the mirrored next midpoint is (50,35), and their average is (50,55). Clamping leaves it, but
     * its mirror (150,45) rises above point, so y flattens to 50 and (50,50) is returned.
     */
    private fun controlPointFor(prevPoint: PointF, point: PointF, nextPoint: PointF?): PointF? {
        if (nextPoint == null) return null
        // calculate mid point
        var mp = getMidPoint(prevPoint, point)
        // set opposite point of nextPoint
        val np = getImaginePoint(getMidPoint(point, nextPoint), point)!!
        mp = getMidPoint(mp, np)
        // Keeps the control's y between the two end heights, so the segment does not overshoot
        // either thumb.
        if (prevPoint.y < point.y) {
            if (mp.y < prevPoint.y) mp.y = prevPoint.y
            if (mp.y > point.y) mp.y = point.y
        } else {
            if (mp.y > prevPoint.y) mp.y = prevPoint.y
            if (mp.y < point.y) mp.y = point.y
        }
        val mirrorP = getImaginePoint(mp, point)!!
        // Also checks the mirror, which becomes the next segment's first control. If it would
        // leave the range between point and nextPoint, mp is adjusted so the next segment stays
        // inside it too.
        if (point.y < nextPoint.y) {
            if (mirrorP.y < point.y) mp.y = point.y
            if (mirrorP.y > nextPoint.y) {
                // Sets mp.y to 2 * point.y - nextPoint.y, so its mirror lands exactly at
                // nextPoint's height.
                mp.y = point.y + abs(point.y - nextPoint.y) * (if (nextPoint.y < point.y) 1 else -1)
            }
        } else {
            if (mirrorP.y > point.y) mp.y = point.y
            if (mirrorP.y < nextPoint.y) {
                mp.y = point.y + abs(point.y - nextPoint.y) * (if (nextPoint.y < point.y) 1 else -1)
            }
        }

        return mp
    }

    /**
     * Reflects point1 through point2, so each coordinate equals 2 * point2 - point1; the abs form
     * gives the same result for either order of y. (10,20) about (30,50) gives (50,80). Returns
     * null if either point is null.
     */
    private fun getImaginePoint(point1: PointF?, point2: PointF?): PointF? {
        if (point1 == null || point2 == null) return null
        val x = 2 * point2.x - point1.x
        val y = point2.y + abs(point1.y - point2.y) * (if (point1.y < point2.y) 1 else -1)
        return PointF(x, y)
    }
}
