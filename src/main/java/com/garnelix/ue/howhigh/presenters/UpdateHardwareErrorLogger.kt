/*
 * Error callback that logs the passed throwable at Timber error level.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object UpdateHardwareErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Update hardware failed")
    }
}
