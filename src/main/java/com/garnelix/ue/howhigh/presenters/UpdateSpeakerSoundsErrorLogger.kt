/*
 * Error callback that logs the throwable with a fixed Timber message at error level.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object UpdateSpeakerSoundsErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Update speaker sounds failed")
    }
}
