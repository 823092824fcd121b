/*
 * Wraps the raw payload in a HardwareInfo; no bytes are read or checked here.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.legacy.devicedata.HardwareInfo

internal object HardwareInfoParser : (ByteArray) -> HardwareInfo {
    override fun invoke(bytes: ByteArray): HardwareInfo = HardwareInfo(bytes)
}
