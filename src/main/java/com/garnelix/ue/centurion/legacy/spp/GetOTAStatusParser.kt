/*
 * Reads one byte, widens it unsigned (a byte of -1 becomes 255) and maps that value to an
 * OTAStatus.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.OTAStatus
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import unsigned.toUInt

internal object GetOTAStatusParser : (DataUnpacker) -> OTAStatus {

    override fun invoke(it: DataUnpacker) = OTAStatus.getStatus(it.byte.toUInt())
}
