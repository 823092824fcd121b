/*
 * Sets the cache options for the language query: a key matching the ReturnLanguageSetting reply
 * command name, checking and updating enabled, and Long type.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL

internal object GetLanguageCache : (CenturionGetRequestDSL.CacheDSL) -> Unit {

    override fun invoke(cache: CenturionGetRequestDSL.CacheDSL) {
        with(cache) {
            this.name = "ReturnLanguageSetting"
            this.check = true
            this.update = true
            this.type = CacheType.Long
        }
    }
}
