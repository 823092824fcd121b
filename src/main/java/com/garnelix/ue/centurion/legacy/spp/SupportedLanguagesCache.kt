/*
 * Cache block for the supported languages reply: check and update on, Long type, under the name of
 * the ReturnSupportedLanguage command.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL

internal object SupportedLanguagesCache : (CenturionGetRequestDSL.CacheDSL) -> Unit {

    override fun invoke(cache: CenturionGetRequestDSL.CacheDSL): Unit = with(cache) {
        update = true
        check = true
        name = "ReturnSupportedLanguage"
        type = CacheType.Long
    }
}
