/*
 * Error callback that logs the throwable's string form as a Timber warning.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object DeviceTypeErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.w("Failed to fetch device type. Message: $e")
    }
}
