/*
 * In-memory keyed cache with per-entry expiry: updateEntity stores data under a lock, and get
 * returns it cast to the requested type, or null.
 */
package com.garnelix.ue.centurion.cache

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class Cacher {
    private val cacheMap = mutableMapOf<String, CacheEntity<*>>()
    private var protectionLock = ReentrantLock(true)

    inline fun <reified R : Any> get(key: String): R? {
        // A stored value of another type yields null rather than an exception.
        return getEntity(key)?.data as? R
    }

    fun getEntity(key: String): CacheEntity<*>? {
        // An entry stays live while its age is below the timeout: a Short entry stored at 1000 is
        // dropped when read at 3000.
        return cacheMap[key]?.let { entity ->
            entity.takeIf { System.currentTimeMillis() - it.time < it.type.timeout } ?: run {
                // Expired entries are dropped on access
                clearEntity(key)
                null
            }
        }
    }

    fun clearEntity(key: String) {
        protectionLock.withLock {
            cacheMap.remove(key)
        }
    }

    fun updateEntity(
        key: String,
        type: CacheType,
        time: Long,
        data: Any
    ) {
        protectionLock.withLock {
            cacheMap[key] = CacheEntity(type, time, data)
        }
    }
}
