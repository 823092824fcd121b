/*
 * Logs a failure to update remote power support as a warning, with the throwable's text.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object RemotePowerSupportedErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        Timber.w("Failed to update is remote power supported. Message $throwable")
    }
}
