/*
 * Cache update builder that writes one ChannelSource into the cache entry named by ACTIVE_SOURCE.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cache.CacheProperty
import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.centurion.cpp.dsl.UpdateCacheDSL

class ActiveSourceCacheUpdate(private val source: ChannelSource) : (UpdateCacheDSL) -> Unit {
    /**
     * This stores the chosen source in the cache under the ACTIVE_SOURCE key and type.
     */
    override fun invoke(dsl: UpdateCacheDSL) {
        dsl.name = CacheProperty.ACTIVE_SOURCE.key
        dsl.type = CacheProperty.ACTIVE_SOURCE.type
        // Name and type both come from the same CacheProperty entry, so the key and its declared
        // type cannot drift apart.
        dsl.value = source
    }
}
