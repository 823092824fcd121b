package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

/**
 * Drops the leading MAC so only the trailing name string is read.
 */
internal val connectedDeviceNameParser: (DataUnpacker) -> String by lazy {
    {
        // the name follows the 6-byte MAC address
        it.skip(6).string
    }
}
