/*
 * Logs a failure to update speaker charge info as a warning, with the throwable's text.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object SpeakerBatteryErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        Timber.w("Failed to update speaker charge info. Message: $throwable")
    }
}
