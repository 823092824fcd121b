/*
 * Decodes three consecutive bytes into realSOC, userSOC and a BatteryChargingState code, in that
 * order.
 */
package com.garnelix.ue.centurion.cpp.devicedata

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import com.garnelix.ue.centurion.devicedata.BatteryChargingState

data class BatteryStatus(
    val realSOC: Int,
    val userSOC: Int,
    val chargingState: BatteryChargingState
) {
    companion object {
        fun buildFromPaydata(paydata: ByteArray): BatteryStatus {
            // Reads from the start of the array.
            return buildFromPaydata(paydata, 0)
        }

        fun buildFromPaydata(data: ByteArray, offset: Int): BatteryStatus {
            Preconditions.checkNotNull(data)

            // The offset lets the status be read from inside a larger payload; with offset 2 the
            // fields come from bytes 2, 3 and 4.
            val unpacker = CPPDataUnpacker(data, offset)
            return BatteryStatus(
                unpacker.unsignedByte.toInt(),
                unpacker.unsignedByte.toInt(),
                BatteryChargingState.fromCode(unpacker.unsignedByte.toInt())
            )
        }
    }
}
