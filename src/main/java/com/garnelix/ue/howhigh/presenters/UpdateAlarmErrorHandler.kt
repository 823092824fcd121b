/*
 * Error callback that takes a throwable and discards it without logging.
 */
package com.garnelix.ue.howhigh.presenters

internal object UpdateAlarmErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Errors are ignored
    }
}
