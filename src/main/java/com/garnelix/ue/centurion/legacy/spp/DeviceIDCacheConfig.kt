/*
 * Cache block used by deviceIDRequest; it has the same settings as the colour block and differs
 * only in name.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL

/**
 * Caches the device ID under ReturnDeviceId as CacheType.Long, with check and update on.
 */
internal val deviceIDCacheConfig: CenturionGetRequestDSL.CacheDSL.() -> Unit by lazy {
    {
        name = "ReturnDeviceId"
        check = true
        update = true
        type = CacheType.Long
    }
}
