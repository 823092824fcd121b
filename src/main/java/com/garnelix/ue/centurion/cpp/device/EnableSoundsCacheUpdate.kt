/*
 * Fills a cache-update DSL so the earcon cache property stores whether sounds are enabled, under
 * that property's own key and type.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cache.CacheProperty
import com.garnelix.ue.centurion.cpp.dsl.UpdateCacheDSL

internal class EnableSoundsCacheUpdate(val enable: Boolean) : (UpdateCacheDSL) -> Unit {

    override fun invoke(updateCache: UpdateCacheDSL) {
        updateCache.name = CacheProperty.EARCON.key
        updateCache.type = CacheProperty.EARCON.type
        updateCache.value = enable
    }

}
