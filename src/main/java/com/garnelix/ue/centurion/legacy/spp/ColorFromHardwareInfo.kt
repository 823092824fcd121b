/*
 * Maps a HardwareInfo to its primaryDeviceColour, the same Int type colorParser yields.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.HardwareInfo

/**
 * Takes the colour from hardware info instead of a device query.
 */
internal val colorFromHardwareInfo: (HardwareInfo) -> Int by lazy {
    {
        it.primaryDeviceColour
    }
}
