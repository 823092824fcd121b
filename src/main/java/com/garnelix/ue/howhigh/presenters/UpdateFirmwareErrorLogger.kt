/*
 * Error callback that logs the throwable's string form as a Timber warning.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object UpdateFirmwareErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.w("Update firmware failed. Message: $e")
    }
}
