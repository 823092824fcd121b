/*
 * Decodes the XUP promiscuous mode reply by reading a single Boolean from the unpacker.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

internal object XUPPromiscuousModeParser : (DataUnpacker) -> Boolean {
    override fun invoke(it: DataUnpacker) = it.boolean
}
