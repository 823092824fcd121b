/*
 * Cache block applied by chargingInfoRequest. By lazy builds it once, so every charging info
 * request shares this same block.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL

/**
 * Cache settings for charging info, keyed by the ReturnChargingInfo reply name and kept as
 * CacheType.Short.
 */
internal val chargingInfoCacheConfig: CenturionGetRequestDSL.CacheDSL.() -> Unit by lazy {
    {
        update = true
        check = true
        name = "ReturnChargingInfo"
        type = CacheType.Short
    }
}
