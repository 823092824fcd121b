package com.garnelix.ue.boom.core.assetmanager

import com.garnelix.ue.centurion.devicedata.DeviceType

/**
 * Pairs a device's numeric color code with its type and an optional serial number.
 */
data class DeviceColorInfo (
    val code: Int,
    val type: DeviceType,
    val serialNumber: String = ""
)
