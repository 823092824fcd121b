package com.garnelix.ue.howhigh.fragments

/**
 * For fail on feature label
 */
internal object FeatureLabelErrorIgnore : (Throwable) -> Unit {
    /**
     * Any throwable is swallowed, so a feature label failure never reaches the user.
     */
    override fun invoke(e: Throwable) = Unit // keep ignoring the error
}
