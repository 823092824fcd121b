/*
 * Decodes the Bluetooth name reply by reading one string from the unpacker.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

internal object GetNameParser : (DataUnpacker) -> String {

    override fun invoke(it: DataUnpacker) = it.string
}
