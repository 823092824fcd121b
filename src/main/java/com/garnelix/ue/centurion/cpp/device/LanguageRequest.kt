/*
 * Builds a set-language request under the earcon feature, the same feature the enable-sound
 * request targets. The payload is the language code packed as one byte.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.devicedata.Language

internal class LanguageRequest(val language: Language) : (CPPSetRequestDSL) -> Unit {

    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.Earcon
        execute.function = Features.Earcon.Functions.SET_LANGUAGE
        execute.data = CPPDataPacker().add(language.code.toByte()).build()
    }
}
