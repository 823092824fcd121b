/*
 * Reads one unsigned byte from the reply, converts it to Int and looks up the matching Language by
 * that code.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

internal object GetLanguageParser : (DataUnpacker) -> Language {

    override fun invoke(it: DataUnpacker) = Language.getByCode(it.uByte.toInt())
}
