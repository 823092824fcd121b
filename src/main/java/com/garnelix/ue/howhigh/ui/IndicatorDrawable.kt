/*
 * Draws barCount vertical bars whose heights animate in a loop. A TimeAnimator turns elapsed time
 * into progress in [0, 1) over loopTime. draw then interpolates each bar's height between adjacent
 * entries of that bar's own shuffled list of height fractions. start and stop toggle the animator
 * and the running flag; while stopped, the bars are drawn at a fixed 9-pixel height. The tint
 * setters feed the paint colour, and width and height report the size the bars need.
 */
package com.garnelix.ue.howhigh.ui

import android.animation.TimeAnimator
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import com.garnelix.ue.boom.core.dpToPx
import com.garnelix.ue.howhigh.App
import kotlin.math.floor

/**
 * Draws an animated bar indicator.
 */
class IndicatorDrawable : Drawable(), Animatable, TimeAnimator.TimeListener {
    private val spaceWidth: Float by lazy {
        dpToPx(3f, App.instance.applicationContext)
    }
    private val barWidth: Float by lazy {
        dpToPx(3f, App.instance.applicationContext)
    }
    private val boundsHeight: Float by lazy {
        dpToPx(20f, App.instance.applicationContext)
    }

    var progress: Double = 0.0

    private var running: Boolean = false

    /**
     * Changing barCount or stepCount rebuilds values, so draw never indexes a list built for other
     * sizes.
     */
    private var barCount: Int = 3
        set(value) {
            field = value
            generateAnimation()
        }

    private var stepCount: Int = 10
        set(value) {
            field = value
            generateAnimation()
        }

    private var color = Color.BLACK
        set(value) {
            field = value
            paint.color = value
        }

    private var loopTime: Long = 3000L

    private val timeAnimator = TimeAnimator().apply {
        setTimeListener(this@IndicatorDrawable)
    }

    private val paint = Paint().apply {
        color = this@IndicatorDrawable.color
    }

    /**
     * For each bar, this holds stepCount + 1 fractions from 0 to 1 in shuffled order, with the
     * first one repeated at the end. draw only reads indices 0 until stepCount.
     */
    private var values: List<List<Float>> = generateAnimValues(getGraduateFloatList(stepCount), barCount)

    override fun draw(canvas: Canvas) {

        val barSpace = spaceWidth + barWidth

        // Because progress stays below 1, baseIndex is at most stepCount - 1. At the last step,
        // nextIndex wraps to 0 so the loop joins up. For example, with stepCount 10, baseIndex 9
        // gives nextIndex 0.
        val baseIndex: Int = floor(stepCount * progress).toInt()
        val nextIndex = (baseIndex + 1) % stepCount

        // This is the fraction of the way through the current step. For example, progress 0.37
        // with stepCount 10 gives baseIndex 3, nextIndex 4 and scaleProgress 0.7, so the height is
        // (v3 × 0.3 + v4 × 0.7) × boundsHeight.
        val scaleProgress = ((progress - (baseIndex * (1.0 / stepCount))) / (1.0 / stepCount))

        for (i in 0 until barCount) {

            val heightValue = ((values[i][baseIndex] * (1 - scaleProgress) + values[i][nextIndex] * scaleProgress) * boundsHeight).toFloat()

            val value = if (isRunning) heightValue else 9f

            // Bars are placed left to right with a pitch of barWidth + spaceWidth and grow upward
            // from the bottom of bounds.
            canvas.drawRect(
                bounds.left.toFloat() + barSpace * i,
                bounds.bottom - value,
                bounds.left.toFloat() + barSpace * i + barWidth,
                bounds.bottom.toFloat(),
                paint
            )
        }
    }

    override fun onTimeUpdate(animation: TimeAnimator, totalTime: Long, deltaTime: Long) {
        // The modulo restarts the loop each cycle. For example, loopTime 3000 and totalTime 4500
        // give progress 0.5.
        progress = (totalTime % loopTime) / loopTime.toDouble()
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSPARENT

    override fun onBoundsChange(bounds: Rect) {
    }

    /**
     * super keeps the Drawable's own tint state, and the color setter copies the tint into the
     * paint.
     */
    override fun setTint(tintColor: Int) {
        super.setTint(tintColor)
        color = tintColor
    }

    override fun setTintList(tint: ColorStateList?) {
        super.setTintList(tint)
        // Only the list's default colour is used, so state-specific colours have no effect. A null
        // list leaves the colour unchanged.
        tint?.let { color = it.defaultColor }
    }

    override fun start() {
        // The guard keeps a second start from restarting the TimeAnimator and resetting totalTime.
        if (isRunning) {
            return
        }

        running = true
        timeAnimator.start()
        invalidateSelf()
    }

    override fun stop() {
        if (!isRunning) {
            return
        }

        running = false
        timeAnimator.cancel()
        invalidateSelf()
    }

    override fun isRunning(): Boolean = running

    /**
     * The width covers the bars plus the gaps between them. For example, 3 bars of 3 dp with 2
     * gaps of 3 dp give 15 dp in pixels, truncated to an Int.
     */
    val width: Int
        get() = ((barCount * barWidth) + ((barCount - 1) * spaceWidth)).toInt()

    val height: Int
        get() = boundsHeight.toInt()

    private fun generateAnimation() {
        values = generateAnimValues(getGraduateFloatList(stepCount), barCount)
    }

    /**
     * This returns arraySize + 1 evenly spaced values including both ends. For example, 10 gives
     * 0.0, 0.1, …, 1.0.
     */
    private fun getGraduateFloatList(arraySize: Int): MutableList<Float> {
        val arrayInterval = 1F / arraySize.toFloat()

        return MutableList(arraySize + 1) {
            it.toFloat() * arrayInterval
        }
    }

    private fun generateAnimValues(floatList: List<Float>, barNum: Int): MutableList<MutableList<Float>> {

        val lists: MutableList<MutableList<Float>> = mutableListOf()

        for (i in 0 until barNum) {
            val subList = floatList.toMutableList()
            // Each bar is shuffled separately, so the bars rise and fall out of step with each
            // other.
            subList.shuffle()
            lists.add(subList)
        }

        lists.forEach {
            it.add(it.first()) // make the start and end the same
        }

        return lists
    }
}
