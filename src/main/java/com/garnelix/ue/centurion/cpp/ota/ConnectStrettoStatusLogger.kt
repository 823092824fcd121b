/*
 * Logs each upgrade status it receives at debug level through Timber.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.cpp.devicedata.UpgradeStatus

import timber.log.Timber

private object ConnectStrettoStatusLogger : (UpgradeStatus) -> Unit {
    override fun invoke(status: UpgradeStatus) {
        Timber.d("Sync state. State: $status")
    }
}
