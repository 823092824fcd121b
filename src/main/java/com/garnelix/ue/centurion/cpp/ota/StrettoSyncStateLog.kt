/*
 * Writes a debug line with the resume point of a sync confirmation message, returning nothing and
 * changing no state.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeSyncConfirmationMessage

import timber.log.Timber

internal object StrettoSyncStateLog : (UpgradeSyncConfirmationMessage) -> Unit {
    override fun invoke(message: UpgradeSyncConfirmationMessage) {
        Timber.d("Resume state: ${message.resumePoint}")
    }
}
