/*
 * Cache block for customEQRequest; unlike charging info (Short) and colour (Long), it uses Medium.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL

/**
 * Caches the EQ table under ReturnEQTable as CacheType.Medium, with check and update on.
 */
internal val customEQCacheConfig: CenturionGetRequestDSL.CacheDSL.() -> Unit by lazy {
    {
        check = true
        update = true
        type = CacheType.Medium
        name = "ReturnEQTable"
    }
}
