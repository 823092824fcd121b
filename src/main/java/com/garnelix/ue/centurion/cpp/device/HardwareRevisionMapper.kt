/*
 * Maps a HardwareInfo to the text form of its hardwareRevision by calling toString.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.HardwareInfo

internal object HardwareRevisionMapper : (HardwareInfo) -> String {

    override fun invoke(info: HardwareInfo) = info.hardwareRevision.toString()
}
