/*
 * Fills a cache-update block with the entry "ReturnEQTable", CacheType.Medium and the EQProfile
 * object itself rather than its band data. SetCustomEQRequest queues it after sending that
 * profile's bands.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL

internal class CustomEQCacheUpdate(private val `val`: EQProfile) :
    (CenturionSetRequestDSL.UpdateCacheDSL) -> Unit {
    override fun invoke(updateCache: CenturionSetRequestDSL.UpdateCacheDSL) {
        with(updateCache) {
            name = "ReturnEQTable"
            type = CacheType.Medium
            value = `val`
        }
    }
}
