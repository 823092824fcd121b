/*
 * Animates a view's background from one solid color to another during an AndroidX transition. The
 * framework calls captureStartValues and captureEndValues, and both store the ColorDrawable color
 * under one key. createAnimator then blends the two stored colors frame by frame onto the end
 * view.
 */
package com.garnelix.ue.howhigh.ui

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.transition.Transition
import androidx.transition.TransitionValues

class BackgroundColorTransition : Transition {

	constructor() {}
	/**
	 * This constructor is the one the framework uses when the transition is inflated from XML.
	 */
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

	override fun getTransitionProperties(): Array<String> {
		return TRANSITION_PROPERTIES
	}

	override fun captureEndValues(transitionValues: TransitionValues) {
		captureValues(transitionValues)
	}

	override fun captureStartValues(transitionValues: TransitionValues) {
		captureValues(transitionValues)
	}

	// Only solid color backgrounds are captured
	private fun captureValues(transitionValues: TransitionValues) {
		// A view whose background isn't a ColorDrawable records no color, so no animator is
		// created for it.
		val background = transitionValues.view.background
		if (background is ColorDrawable) {
			transitionValues.values[PROP_NAME_COLOR] = background.color
		}
	}

	override fun createAnimator(sceneRoot: ViewGroup, startValues: TransitionValues?, endValues: TransitionValues?): Animator? {
		if (startValues != null && endValues != null) {
			// Either scene may lack the key when its background was not a ColorDrawable, and
			// returning null then leaves the change unanimated.
			val fromColor = startValues.values[PROP_NAME_COLOR] as Int?
			val toColor = endValues.values[PROP_NAME_COLOR] as Int?
			if (fromColor == null || toColor == null) return null
			val view = endValues.view

			val evEvaluator = ArgbEvaluator()

			val animator = ValueAnimator.ofFloat(0f, 1f)
			animator.addUpdateListener { animation ->
				val color = evEvaluator.evaluate(animation.animatedFraction, fromColor, toColor) as Int
				view.setBackgroundColor(color)
			}

			return animator
		}

		return null
	}

	companion object {
		private const val PROP_NAME_COLOR = "app:backgroundColorTransition:background"
		/**
		 * Returned by getTransitionProperties so that the framework compares start and end values
		 * on this key alone.
		 */
		private val TRANSITION_PROPERTIES = arrayOf(PROP_NAME_COLOR)
	}
}
