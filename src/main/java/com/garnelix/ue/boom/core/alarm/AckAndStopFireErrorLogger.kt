/*
 * Error handler that logs a failure to acknowledge and stop a second fire alarm.
 */
package com.garnelix.ue.boom.core.alarm

import timber.log.Timber

internal object AckAndStopFireErrorLogger : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Timber.e(error, "Ack and stop second fire alarm error")
    }
}
