/*
 * Fills a cache-update block with the entry "ReturnGestureEnable", the given on flag and
 * CacheType.Medium. SetGestureStateRequest queues it with the same flag it sends to the device.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL

internal class GestureStateCacheUpdate(private val on: Boolean) :
    (CenturionSetRequestDSL.UpdateCacheDSL) -> Unit {
    override fun invoke(updateCache: CenturionSetRequestDSL.UpdateCacheDSL) {
        with(updateCache) {
            name = "ReturnGestureEnable"
            value = on
            type = CacheType.Medium
        }
    }
}
