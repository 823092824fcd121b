/*
 * Builds BatteryInfo from a battery reply by reading three unsigned bytes from CPPDataUnpacker,
 * the last one mapped through BatteryChargingState.fromCode.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import com.garnelix.ue.centurion.devicedata.BatteryChargingState
import com.garnelix.ue.centurion.devicedata.BatteryInfo

object BatteryInfoParser : (ByteArray) -> BatteryInfo {
    override fun invoke(payload: ByteArray): BatteryInfo {
        return CPPDataUnpacker(payload).run {
            // The three reads happen in written order, so reordering these arguments changes which
            // byte fills which field.
            BatteryInfo(
                userSOC = unsignedByte.toInt(),
                battery = unsignedByte.toInt(),
                batteryChargingState = BatteryChargingState.fromCode(unsignedByte.toInt())
            )
        }
    }
}
