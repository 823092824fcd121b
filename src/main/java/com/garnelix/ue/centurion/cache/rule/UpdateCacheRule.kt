package com.garnelix.ue.centurion.cache.rule

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.cache.Cacher

/**
 * The [UpdateCacheRule] stores the received data in the cache under [cacheKey].
 */
class UpdateCacheRule<T>(
    val cacheKey: String,
    val cacheType: CacheType
) : (T, Cacher) -> Unit {
    /**
     * Each call overwrites the entry under cacheKey with the latest data and the current time.
     */
    override fun invoke(data: T, cacher: Cacher) {
        cacher.updateEntity(cacheKey, cacheType, System.currentTimeMillis(), data as Any)
    }
}
