/*
 * Error handler that logs a failed alarm acknowledgement without any device details.
 */
package com.garnelix.ue.boom.core.alarm

import timber.log.Timber

internal object AckAlarmFailedLogger : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Timber.e(error, "Ack alarm failed")
    }
}
