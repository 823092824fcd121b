/*
 * Decodes the enabled notifications mask as the unpacker's int value, unchanged.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

internal object EnabledNotificationsMaskParser : (DataUnpacker) -> Int {

    override fun invoke(it: DataUnpacker): Int {
        return it.int
    }
}
