/*
 * Builds a HardwareInfo from the unpacker's whole data property. No individual fields are read
 * here.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.HardwareInfo
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

internal object HardwareInfoParser : (DataUnpacker) -> HardwareInfo {

    override fun invoke(it: DataUnpacker): HardwareInfo = HardwareInfo(it.data)
}
