/*
 * Fills in a CacheDSL for the earcon entry that GetEnableSoundsBlock attaches to its request.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cache.CacheProperty
import com.garnelix.ue.centurion.cpp.dsl.CacheDSL

internal object EnableSoundsCacheBlock : (CacheDSL) -> Unit {

    override fun invoke(cacheDsl: CacheDSL) {
        cacheDsl.check = true
        cacheDsl.update = true
        // Name and type both come from the same CacheProperty entry, so they stay paired.
        cacheDsl.name = CacheProperty.EARCON.key
        cacheDsl.type = CacheProperty.EARCON.type
    }

}
