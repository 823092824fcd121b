/*
 * Holds the cache settings for the hardware info request. They name the entry after the
 * ReturnHardwareId reply, enable check and update, and use the Short cache type.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL

internal object HardwareInfoCacheConfig : (CenturionGetRequestDSL.CacheDSL) -> Unit {

    override fun invoke(cache: CenturionGetRequestDSL.CacheDSL) = with(cache) {
        name = "ReturnHardwareId"
        check = true
        update = true
        type = CacheType.Short
    }
}
