/*
 * Reads one byte with DataUnpacker's uByte and looks up the matching Language through
 * Language.getByCode.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.utils.DataUnpacker

internal object LanguageParser : (ByteArray) -> Language {

    override fun invoke(payload: ByteArray) =
            Language.getByCode(
                    DataUnpacker(payload)
                            .uByte
            )
}
