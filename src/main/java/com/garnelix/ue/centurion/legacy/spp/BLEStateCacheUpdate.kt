/*
 * Fills a cache-update block with the entry "ReturnBLEState", the given enable flag and
 * CacheType.Short. SetBLEStateRequest passes it to updateCache after sending the same flag.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL

internal class BLEStateCacheUpdate(private val enable: Boolean) :
    (CenturionSetRequestDSL.UpdateCacheDSL) -> Unit {
    override fun invoke(updateCache: CenturionSetRequestDSL.UpdateCacheDSL) {
        with(updateCache) {
            name = "ReturnBLEState"
            value = enable
            type = CacheType.Short
        }
    }
}
