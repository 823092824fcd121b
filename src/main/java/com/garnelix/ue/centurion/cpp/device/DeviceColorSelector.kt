package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.devicedata.DeviceType

/**
 * Picks a color code by device type; other types fall back to the color passed in, which may be
 * null.
 */
internal class DeviceColorSelector(
    private val color: Int?
) : (DeviceType) -> Int? {
    // Puccini and Chopin always report a fixed color code
    override fun invoke(deviceType: DeviceType): Int? = when (deviceType) {
        DeviceType.Puccini -> 1085
        DeviceType.Chopin -> 1088
        else -> color
    }
}
