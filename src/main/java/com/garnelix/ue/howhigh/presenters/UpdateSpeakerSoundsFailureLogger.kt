/*
 * Logs a failed speaker-sounds update as an error, keeping the throwable's stack trace.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object UpdateSpeakerSoundsFailureLogger : (Throwable) -> Unit {
    override fun invoke(
        e: Throwable
    ) = Timber.e(e, "Update speaker sounds failed")
}
