/*
 * Builds a dotted version string from three uByte reads taken left to right, so reads of 2, 0 and
 * 7 give "2.0.7".
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

internal object FirmwareVersionParser : (DataUnpacker) -> String {

    override fun invoke(it: DataUnpacker) = "${it.uByte}.${it.uByte}.${it.uByte}"
}
