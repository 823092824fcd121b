package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

/**
 * Logs name update failures at error level with the stack trace.
 */
internal object SpeakerNameErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        Timber.e(throwable, "Failed to update speaker name")
    }
}
