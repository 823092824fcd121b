/*
 * Logs each upgrade data message received at debug level, showing its command and its payload
 * formatted by toFancyHexString.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.utils.toFancyHexString

import timber.log.Timber

private object UpgradeDataMessageLogger : (StrettoMessage) -> Unit {
    override fun invoke(message: StrettoMessage) {
        Timber.d("Upgrade data message received. Command: ${message.command} " +
                "Payload: ${message.payload.toFancyHexString()}")
    }
}
