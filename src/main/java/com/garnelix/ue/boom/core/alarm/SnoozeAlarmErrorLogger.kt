/*
 * Error handler that logs a failed alarm snooze at error level.
 */
package com.garnelix.ue.boom.core.alarm

import timber.log.Timber

internal object SnoozeAlarmErrorLogger : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Timber.e(error, "Snooze alarm failed")
    }
}
