/*
 * Error handler that logs a failed alarm acknowledgement through Timber, naming the address of the
 * device concerned.
 */
package com.garnelix.ue.boom.core.alarm

import com.garnelix.ue.centurion.Device

import timber.log.Timber

internal class AckAlarmErrorLogger(private val device: Device) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Timber.e(error, "Ack alarm error for ${device.address}")
    }
}
