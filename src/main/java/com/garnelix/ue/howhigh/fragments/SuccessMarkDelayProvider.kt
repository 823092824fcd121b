/*
 * Picks the wait before one index's success animation: 0 without loading, 1000 or 0 once its
 * loading animation started, otherwise -1 for no play.
 */
package com.garnelix.ue.howhigh.fragments

import com.airbnb.lottie.LottieAnimationView

class SuccessMarkDelayProvider(private val withLoading: Boolean, private val fragment: EqualizerRDFragment, private val index: Int) : Function1<LottieAnimationView, Long> {
    override fun invoke(lottie: LottieAnimationView): Long {
        val delay: Long
        // Each 0 or 1000 result also stores Pair(index, true) in isSuccessAnimationStarted.
        if (withLoading.not()) {
            delay = 0
            fragment.isSuccessAnimationStarted = Pair(index, true)
        } else {
            // An index missing from loadingAnimStartedSet gets -1 and leaves
            // isSuccessAnimationStarted unchanged.
            if (fragment.loadingAnimStartedSet.contains(index)) {
                if (fragment.shouldPlaySuccessAnimWithDelay()) {
                    delay = 1000
                    fragment.isSuccessAnimationStarted = Pair(index, true)
                } else {
                    delay = 0
                    fragment.isSuccessAnimationStarted = Pair(index, true)
                }
            } else {
                // -1 marks that the success animation must not be played
                delay = -1
            }
        }
        return delay
    }
}
