/*
 * Error callback that logs the throwable, converted to text, as a Timber warning.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object PowerSavingModeErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.w("Failed to change enable power saving mode. Message: $e")
    }
}
