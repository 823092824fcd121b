/*
 * Reads the serial number reply as a single string from the unpacker.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

internal object SerialNumberParser : (DataUnpacker) -> String {

    override fun invoke(unpacker: DataUnpacker) = unpacker.string
}
