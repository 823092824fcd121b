package com.garnelix.ue.centurion.cache.rule

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.cache.Cacher

/**
 * The [PostUpdateCacheRule] is a rule which runs on the cache.
 * This rule primarily updates the cache with new value
 */
class PostUpdateCacheRule(
    val value: Any,
    val cacheKey: String,
    val cacheType: CacheType
) : (Unit, Cacher) -> Unit {
    /**
     * The stored value is the one fixed at construction, not the incoming one, and it is stamped
     * with the current time.
     */
    override fun invoke(ignore: Unit, cacher: Cacher) {
        cacher.updateEntity(cacheKey, cacheType, System.currentTimeMillis(), value)
    }
}
