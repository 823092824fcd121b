/*
 * Logs the given throwable, with its stack trace, at warning level.
 */
package com.garnelix.ue.centurion.cpp.ota

import timber.log.Timber

internal object StrettoSyncErrorLog : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.w(it, "Stretto sync error")
    }
}
