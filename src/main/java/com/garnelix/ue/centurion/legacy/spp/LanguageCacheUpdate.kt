/*
 * Fills a cache-update block with the Language object under "ReturnLanguageSetting" and
 * CacheType.Long. SetLanguageRequest queues it after sending the language's code as one byte, so
 * the cache keeps the object rather than the byte.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL

internal class LanguageCacheUpdate(private val language: Language) :
    (CenturionSetRequestDSL.UpdateCacheDSL) -> Unit {
    override fun invoke(updateCache: CenturionSetRequestDSL.UpdateCacheDSL) {
        with(updateCache) {
            value = language
            name = "ReturnLanguageSetting"
            type = CacheType.Long
        }
    }
}
