/*
 * Error callback that logs a BLE scan failure at error level with the throwable attached.
 */
package com.garnelix.ue.howhigh

import timber.log.Timber

internal object LogBleScanCrash : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Ble Scanning crashed")
    }
}
