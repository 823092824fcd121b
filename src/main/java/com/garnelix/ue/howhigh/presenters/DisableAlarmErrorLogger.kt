/*
 * Error callback that logs the passed throwable at error level through Timber.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object DisableAlarmErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to disable alarm.")
    }
}
