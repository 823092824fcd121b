/*
 * Holds the cache settings for the gesture state request. They name the entry after the
 * ReturnGestureEnable reply, enable update and check, and use the Medium cache type.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL

internal object GestureStateCacheConfig : (CenturionGetRequestDSL.CacheDSL) -> Unit {

    override fun invoke(cache: CenturionGetRequestDSL.CacheDSL) = with(cache) {
        update = true
        check = true
        name = "ReturnGestureEnable"
        type = CacheType.Medium
    }
}
