/*
 * Formats three uByte reads, taken left to right, as a dotted revision string such as "1.2.0".
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

internal object HardwareRevisionParser : (DataUnpacker) -> String {

    override fun invoke(it: DataUnpacker) = "${it.uByte}.${it.uByte}.${it.uByte}"
}
