/*
 * Sets up the feature count cache entry, with the check and update flags on, a fixed name and the
 * permanent cache type.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.cpp.dsl.CacheDSL

internal object FeatureCountCacheBlock : (CacheDSL) -> Unit {

    override fun invoke(cacheDsl: CacheDSL) {
        cacheDsl.check = true
        cacheDsl.update = true
        cacheDsl.name = "GET_FEATURE_COUNT"
        cacheDsl.type = CacheType.Permanent
    }

}
