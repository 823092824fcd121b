/*
 * Error callback that puts the throwable's string form into a Timber warning message.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object GetFirmwareVersionErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.w("Update FirmwareVersion failed. Message: $e")
    }
}
