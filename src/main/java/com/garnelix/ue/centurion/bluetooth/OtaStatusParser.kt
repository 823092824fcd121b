/*
 * Reads the payload's first byte as an unsigned value and maps it to an OTAStatus with
 * OTAStatus.getStatus.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.devicedata.OTAStatus
import com.garnelix.ue.centurion.ultis.DataUnpacker
import unsigned.toUInt

internal object OtaStatusParser : (ByteArray) -> OTAStatus {

    override fun invoke(bytes: ByteArray): OTAStatus = DataUnpacker(bytes).run {
        OTAStatus.getStatus(getByte().toUInt())
    }
}
