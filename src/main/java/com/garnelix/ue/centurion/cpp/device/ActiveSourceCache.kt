/*
 * Builds the cache settings for the active source value, enabling update and check and naming the
 * entry by its ACTIVE_SOURCE key.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cache.CacheProperty
import com.garnelix.ue.centurion.cpp.dsl.CacheDSL

/**
 * アクティブソースキャッシュ設定。
 */
internal object ActiveSourceCache : (CacheDSL) -> Unit {
    override fun invoke(cache: CacheDSL) {
        cache.run {
        update = true
        check = true
        // Name and type come from the same CacheProperty entry, so they stay paired.
        name = CacheProperty.ACTIVE_SOURCE.key
        type = CacheProperty.ACTIVE_SOURCE.type
    }
    }
}
