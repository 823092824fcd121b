package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.utils.checkBit

object SupportedLanguagesParser : (ByteArray) -> List<Language> {
    // The payload is a bit mask; a set bit at a language's code marks it as supported
    override fun invoke(it: ByteArray): List<Language> = with(CPPDataUnpacker(it)) {
        // Only the first int of the payload is read as the mask.
        int.let {
            // UNKNOWN is never returned even if its bit is set, and the result keeps the
            // Language.values() order.
            Language.values().filter { language ->
                language != Language.UNKNOWN && it.checkBit(language.code)
            }.toList()
        }
    }
}
