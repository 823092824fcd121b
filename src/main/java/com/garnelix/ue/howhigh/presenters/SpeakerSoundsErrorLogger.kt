/*
 * Error callback that logs the throwable's text inside a Timber warning message.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object SpeakerSoundsErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.w("Failed to change enable sounds. Message: $e")
    }
}
