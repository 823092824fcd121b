/*
 * Fills a cache-update block with the key and type taken from CacheProperty.NAME and uses the
 * given string as the value.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheProperty
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL

internal class NameCacheUpdate(private val name: String) :
    (CenturionSetRequestDSL.UpdateCacheDSL) -> Unit {
    override fun invoke(updateCache: CenturionSetRequestDSL.UpdateCacheDSL) {
        with(updateCache) {
            name = CacheProperty.NAME.key
            type = CacheProperty.NAME.type
            // Inside with, a bare name resolves to the block's own property, which was just set to
            // the key, so the qualifier is needed to read the constructor argument.
            value = this@NameCacheUpdate.name
        }
    }
}
