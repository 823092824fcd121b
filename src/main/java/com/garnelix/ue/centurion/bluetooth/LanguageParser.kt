/*
 * Maps the payload's first byte, read as an unsigned value, to a Language through
 * Language.getByCode; any further bytes are ignored.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.ultis.DataUnpacker
import unsigned.toUInt

internal object LanguageParser : (ByteArray) -> Language {

    override fun invoke(bytes: ByteArray): Language = DataUnpacker(bytes).run {
        Language.getByCode(getByte().toUInt())
    }
}
