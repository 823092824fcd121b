/*
 * Turns a 16-bit reply mask into the languages whose bits are set.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import com.garnelix.ue.centurion.utils.checkBit
import unsigned.toUInt

internal object SupportedLanguagesParser : (DataUnpacker) -> List<Language> {

    override fun invoke(unpacker: DataUnpacker) = unpacker.short.toUInt().let {
        (0..15).filter { bitIndex -> it.checkBit(bitIndex) }.map { Language.values()[it] }
    }
}
