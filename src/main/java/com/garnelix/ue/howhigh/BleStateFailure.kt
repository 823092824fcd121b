/*
 * Logs a fixed debug line when getting the BLE state fails, leaving out the throwable.
 */
package com.garnelix.ue.howhigh

import timber.log.Timber

internal object BleStateFailure : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.d("Failed to get BLE state.")
    }
}
