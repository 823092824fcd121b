/*
 * Error callback that writes the throwable's string form into a warning log message.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object PluginFirmwareCheckErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.w("error while checking FW version. Message: $e")
    }
}
