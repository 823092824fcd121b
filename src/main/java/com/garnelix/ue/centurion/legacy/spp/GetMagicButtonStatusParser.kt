/*
 * Decodes the magic button status reply as a single boolean read from the unpacker.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

internal object GetMagicButtonStatusParser : (DataUnpacker) -> Boolean {

    override fun invoke(it: DataUnpacker) = it.boolean
}
