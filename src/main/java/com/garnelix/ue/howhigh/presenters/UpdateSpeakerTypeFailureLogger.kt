/*
 * Function object that logs a failed speaker-type update at error level.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object UpdateSpeakerTypeFailureLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = Timber.e(e, "Update type failed")
}
