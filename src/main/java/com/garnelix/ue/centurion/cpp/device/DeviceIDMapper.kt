/*
 * Derives a device ID string from hardware info as its model's type name.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.HardwareInfo

internal object DeviceIDMapper : (HardwareInfo) -> String {

    override fun invoke(hardwareInfo: HardwareInfo): String {
        return hardwareInfo.model.typeName
    }
}
