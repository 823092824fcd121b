/*
 * Holds the cache settings for the firmware version request. They name the entry after the
 * ReturnFirmwareVersion reply, enable check and update, and use the Long cache type.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL

internal object FirmwareVersionCacheConfig : (CenturionGetRequestDSL.CacheDSL) -> Unit {

    override fun invoke(cache: CenturionGetRequestDSL.CacheDSL) = with(cache) {
        name = "ReturnFirmwareVersion"
        check = true
        update = true
        type = CacheType.Long
    }
}
