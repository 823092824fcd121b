package com.garnelix.ue.centurion.cache.rule

import com.garnelix.ue.centurion.cache.Cacher

/**
 * The [InvalidateCacheRule] clears the cache entry stored under [cacheKey]. Acts as opposite to [PostUpdateCacheRule].
 */
class InvalidateCacheRule(val cacheKey: String) : (Unit, Cacher) -> Unit {
    /**
     * The incoming value is ignored; only the entry under cacheKey is removed.
     */
    override fun invoke(ignore: Unit, cacher: Cacher) {
        cacher.clearEntity(cacheKey)
    }
}
