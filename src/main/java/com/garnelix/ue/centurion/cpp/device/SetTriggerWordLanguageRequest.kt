package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Creates a request for setting the pre-baked trigger word language.
 *
 * @param language the language to set
 */
internal class SetTriggerWordLanguageRequest(private val language: WakeWordLanguage) : ((CPPSetRequestDSL) -> Unit) {
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.FarField
        dsl.function = Features.FarField.Functions.SET_TRIG_WORD_LANGUAGE
        // Only the low eight bits of language.code are sent; a code above 255 would reach the
        // device as a different value.
        dsl.data = CPPDataPacker().add(language.code.toByte()).build()
    }
}
