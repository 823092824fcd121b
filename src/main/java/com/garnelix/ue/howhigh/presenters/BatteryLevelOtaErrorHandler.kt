/*
 * Error callback that takes any throwable and discards it without logging.
 */
package com.garnelix.ue.howhigh.presenters

internal object BatteryLevelOtaErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Errors are ignored
    }
}
