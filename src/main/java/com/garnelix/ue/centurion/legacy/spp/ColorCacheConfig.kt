/*
 * Cache block used by colorRequest; it differs from the charging info block only in its name and
 * its Long cache type.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL

/**
 * Caches the device colour under ReturnDeviceColor with CacheType.Long, with check and update both
 * on.
 */
internal val colorCacheConfig: CenturionGetRequestDSL.CacheDSL.() -> Unit by lazy {
    {
        name = "ReturnDeviceColor"
        check = true
        update = true
        type = CacheType.Long
    }
}
