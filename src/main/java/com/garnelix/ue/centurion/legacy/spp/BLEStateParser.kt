/*
 * Reads the BLE state reply as a single boolean.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

internal val BLEStateParser: (DataUnpacker) -> Boolean = {
    it.boolean
}
