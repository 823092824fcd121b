/*
 * An image button that swaps its icon for a spinning spinner while work runs. actionDrawable holds
 * the icon to restore. startProcessing and stopProcessing toggle the progress flag, the shown
 * drawable and the animation together, so they should be called in pairs.
 */
package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView

import com.garnelix.ue.howhigh.R

class PowerButtonActionButton : AppCompatImageView {
    var actionDrawable: Drawable? = null
        set(value) {
            // While the spinner is shown, a new icon is only stored, and stopProcessing displays
            // it later.
            if (field != value) {
                if (drawable != rotationDrawable) {
                    setImageDrawable(value)
                }
                field = value
            }
        }

    private var isInProgression: Boolean = false

    private val rotationDrawable: Drawable? = AppCompatResources.getDrawable(
        context,
        R.drawable.ic_spinner_medium_75
    )

    /**
     * Turns once every 800 ms about the view's center, linearly and without end.
     */
    private val rotationAnimation = RotateAnimation(
        0f, 360f,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    ).apply {
        duration = 800L
        repeatCount = Animation.INFINITE
        interpolator = LinearInterpolator()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    fun init() {
        adjustViewBounds = true
        // CENTER draws the drawable unscaled, so the spinner keeps its size and its centre of
        // rotation.
        scaleType = ImageView.ScaleType.CENTER
        // Takes any drawable set from XML as the icon to restore after processing.
        actionDrawable = drawable
        isClickable = true
    }

    // Touches are only handled while processing is in progress.
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return isInProgression && super.onTouchEvent(ev)
    }

    fun startProcessing() {
        isInProgression = true
        // The spinner is shown before the animation starts, so only the spinner rotates.
        setImageDrawable(rotationDrawable)
        startAnimation(rotationAnimation)
    }

    fun stopProcessing() {
        isInProgression = false
        // The animation is cleared before the saved icon comes back, so the restored icon is not
        // left spinning.
        clearAnimation()
        setImageDrawable(actionDrawable)
    }
}
