/*
 * Describes the cache entry written after a sonification profile is set. It fills in the entry's
 * key, the profile as its value, and a cache type. SetSonificationProfileRequest hands it to
 * updateCache.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.legacy.devicedata.SonificationProfile
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL

/**
 * Set sonification profile update
 */
internal class SetSonificationProfileCacheUpdate(
    private val profile: SonificationProfile
) : (CenturionSetRequestDSL.UpdateCacheDSL) -> Unit {
    override fun invoke(
        updateCache: CenturionSetRequestDSL.UpdateCacheDSL
    ) {
        with(updateCache) {
            // This literal key identifies the entry, so changing it changes which cache entry is
            // written.
            name =
                "ReturnSonfication"
            // The qualified this refers to this class's profile property, whatever members the DSL
            // receiver may have.
            value =
                this@SetSonificationProfileCacheUpdate.profile
            type =
                CacheType.Long
        }
    }
}
