/*
 * Error consumer that logs a failed alarm disable at error level through Timber.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object DisableAlarmFailureLogger : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) = Timber.e(error, "Failed to disable alarm.")
}
