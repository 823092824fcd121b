/*
 * Used by colorRequest; for example, a short of -1 gives 65535.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import unsigned.toUint

/**
 * Reads one short and widens it through toUint, so a negative short becomes its unsigned value.
 */
internal val colorParser: (DataUnpacker) -> Int by lazy {
    {
        it.short.toUint().toInt()
    }
}
