/*
 * Decodes a hardware revision reply by reading one string from the unpacker.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

internal object GetHardwareRevisionParser : (DataUnpacker) -> String {

    override fun invoke(it: DataUnpacker) = it.string
}
