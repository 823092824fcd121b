/*
 * Configures a get request for the language setting: sends QueryLanguageSetting, expects
 * ReturnLanguageSetting, turns the reply into a Language with GetLanguageParser and applies the
 * GetLanguageCache options.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object GetLanguageExecute : (CenturionGetRequestDSL<Language>) -> Unit {

    override fun invoke(dsl: CenturionGetRequestDSL<Language>) {
        with(dsl) {
            this.command = CenturionCommand.QueryLanguageSetting
            this.result = CenturionCommand.ReturnLanguageSetting
            this.parser = GetLanguageParser
            this.cache(GetLanguageCache)
        }
    }
}
