/*
 * Error callback that logs a fixed debug message on active source fetch failure; the throwable
 * itself is not logged.
 */
package com.garnelix.ue.howhigh

import timber.log.Timber

internal object LogActiveSourceFailure : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.d("Fetch active source failed")
    }
}
