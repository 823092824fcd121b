/*
 * Builds a SetLanguage request that expects Acknowledge, with the language code narrowed to one
 * byte, and then queues a LanguageCacheUpdate.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

internal class SetLanguageRequest(private val language: Language) :
    (CenturionSetRequestDSL) -> Unit {
    override fun invoke(execute: CenturionSetRequestDSL) {
        with(execute) {
            command = CenturionCommand.SetLanguage
            result = CenturionCommand.Acknowledge
            data = DataPacker().add(language.code.toByte()).build()
            // The cache receives the Language object rather than the byte that was sent, so
            // readers of ReturnLanguageSetting get the full value.
            updateCache(LanguageCacheUpdate(language))
        }
    }
}
