/*
 * Decodes the BLE remote-on reply into a Boolean by delegating to BlePowerOnResponseParcel.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.BlePowerOnResponseParcel

object BleStateParser : (ByteArray) -> Boolean {
    override fun invoke(payload: ByteArray): Boolean {
        return BlePowerOnResponseParcel.parcePayload(payload)
    }
}
