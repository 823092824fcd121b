/*
 * Logs a failed shortcut removal at debug level, keeping only the error message.
 */
package com.garnelix.ue.howhigh

import timber.log.Timber

internal object RemoveShortcutsFailedLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) { Timber.d("Remove shortcuts failed, error: ${error.message}") }
}
