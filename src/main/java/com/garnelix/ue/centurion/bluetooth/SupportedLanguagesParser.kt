/*
 * Reads a 16-bit mask as unsigned and maps each index from 0 to 15 that checkBit accepts to a
 * Language by ordinal, in rising order.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.ultis.DataUnpacker
import com.garnelix.ue.centurion.ultis.checkBit
import unsigned.toUInt

internal object SupportedLanguagesParser : (ByteArray) -> List<Language> {
    override fun invoke(bytes: ByteArray): List<Language> {
        val du = DataUnpacker(bytes)
        val languageBits = du.getShort().toUInt()

        // For example, a mask of 0x0005 gives the constants at ordinals 0 and 2. Every accepted
        // index must be below Language.values().size.
        return (0..15)
                .filter { languageBits.checkBit(it) }
                .map { Language.values()[it] }
    }
}
