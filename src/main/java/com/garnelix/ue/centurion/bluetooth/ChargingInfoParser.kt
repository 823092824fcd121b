/*
 * Wraps the full response byte array into a ChargingInfo value object.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.legacy.devicedata.ChargingInfo

/**
 * @suppress
 */
internal object ChargingInfoParser : (ByteArray) -> ChargingInfo {
    override fun invoke(bytes: ByteArray): ChargingInfo = ChargingInfo(bytes)
}
