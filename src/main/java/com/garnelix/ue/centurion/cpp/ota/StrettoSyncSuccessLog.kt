/*
 * Writes a debug line that reports a successful sync together with the resume point carried by the
 * confirmation message.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeSyncConfirmationMessage

import timber.log.Timber

internal object StrettoSyncSuccessLog : (UpgradeSyncConfirmationMessage) -> Unit {
    override fun invoke(message: UpgradeSyncConfirmationMessage) {
        Timber.d("Stretto sync success. Resume point: ${message.resumePoint}")
    }
}
