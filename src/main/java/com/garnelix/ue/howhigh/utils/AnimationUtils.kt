package com.garnelix.ue.howhigh.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import java.util.WeakHashMap

/**
 * Animation helpers of the speaker screens. A view's running animator can be attached to it with
 * the values it animates to, so a caller can tell whether the same animation already runs.
 */
object AnimationUtils {

    private val attached = WeakHashMap<View, Pair<Animator, Array<*>>>()

    fun attacheAnimatorToView(view: View, animator: Animator, values: Array<*>) {
        attached[view] = animator to values
    }

    fun detachAnimatorFromView(view: View, animator: Animator) {
        if (attached[view]?.first === animator) attached.remove(view)
    }

    fun getAnimator(view: View): Animator? = attached[view]?.first

    fun getAnimatorValue(view: View): Array<*>? = attached[view]?.second

    fun getAndroidShortAnimationTime(context: Context?): Long =
        (context?.resources?.getInteger(android.R.integer.config_shortAnimTime) ?: 0).toLong()

    fun getAndroidMediumAnimationTime(context: Context?): Long =
        (context?.resources?.getInteger(android.R.integer.config_mediumAnimTime) ?: 0).toLong()

    fun moveViewVerticalAnim(view: View, from: Float, to: Float, duration: Long): Animator =
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to).setDuration(duration)

    fun fadeAnim(view: View, from: Float, to: Float, duration: Long, onEnd: (() -> Unit)? = null): Animator =
        ObjectAnimator.ofFloat(view, View.ALPHA, from, to).setDuration(duration).apply {
            onEnd?.let {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) = it()
                })
            }
        }
}
