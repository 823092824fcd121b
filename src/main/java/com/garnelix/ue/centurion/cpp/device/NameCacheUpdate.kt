/*
 * Fills a cache-update DSL so the name cache property stores the given string, using that
 * property's key and type.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cache.CacheProperty
import com.garnelix.ue.centurion.cpp.dsl.UpdateCacheDSL

internal class NameCacheUpdate(private val name: String) : (UpdateCacheDSL) -> Unit {

    override fun invoke(updateCache: UpdateCacheDSL) {
        updateCache.name = CacheProperty.NAME.key
        updateCache.type = CacheProperty.NAME.type
        updateCache.value = name
    }

}
