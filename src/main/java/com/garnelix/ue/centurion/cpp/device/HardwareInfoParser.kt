/*
 * Builds a HardwareInfo from a hardware info reply payload with buildFromPaydata.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.HardwareInfo

internal object HardwareInfoParser : (ByteArray) -> HardwareInfo {

    override fun invoke(payload: ByteArray) =
            HardwareInfo.buildFromPaydata(payload)
}
