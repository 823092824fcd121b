/*
 * Error callback for one device that logs a failed disconnect at error level, with the throwable's
 * stack trace, the device address and its connection type.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.centurion.Device

import timber.log.Timber

class DisconnectFailureLogger(
    private val device: Device
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = Timber.e(e, "Failed to disconnect device. Address: ${device.address} Connection:${device.connectionType}")
}
