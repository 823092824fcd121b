package com.garnelix.ue.centurion.cache.rule

import com.garnelix.ue.centurion.cache.CacheEntity
import com.garnelix.ue.centurion.cache.Cacher

/**
 * The [CheckCacheRule] reads the cached data stored under [key].
 * It returns null when there is no entry for the key.
 */
class CheckCacheRule<out T>(private val key: String) : (Cacher) -> T? {
    /**
     * With no entry for the key the result is null; otherwise the stored data is returned as T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(cacher: Cacher): T? = cacher.getEntity(key)?.let {
        try {
            it.data as T
        } catch (e: TypeCastException) {
            null
        }
    }
}
