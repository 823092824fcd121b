/*
 * Extracts the color code from a HardwareInfo, and returns null when that field is null.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.HardwareInfo

internal object HardwareInfoColorGetter : (HardwareInfo) -> Int? {
    override fun invoke(hwInfo: HardwareInfo): Int? = hwInfo.color
}
