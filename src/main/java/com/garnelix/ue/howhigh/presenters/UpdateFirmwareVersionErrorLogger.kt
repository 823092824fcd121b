/*
 * Error callback that puts the throwable's text into a warning-level Timber message.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object UpdateFirmwareVersionErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.w("Update FirmwareVersion failed. Message: $e")
    }
}
