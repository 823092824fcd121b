/*
 * Maps hardware info to its DeviceType by returning its model as is; DeviceIDMapper reads that
 * model's type name.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.HardwareInfo
import com.garnelix.ue.centurion.devicedata.DeviceType

internal object DeviceTypeMapper : (HardwareInfo) -> DeviceType {

    override fun invoke(hardwareInfo: HardwareInfo): DeviceType {
        return hardwareInfo.model
    }
}
