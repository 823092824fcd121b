/*
 * Keeps per-device values of type T in a map that a subclass supplies, keyed by address string,
 * with MAC overloads that forward to the string versions. Every read, write and removal runs under
 * one fair lock. Each write or removal then fires a hook that, by default, falls through to the
 * abstract onCacheChange.
 */
package com.garnelix.ue.centurion.utils

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * IDeviceInfoCacher is an abstract class that caches a device information
 * [T] is the cache object (like device name, device battery)
 */

abstract class IDeviceInfoCacher<T> {

    /**
     * A fair lock hands the lock to waiting threads in arrival order. Hooks run while it is held,
     * and because it is reentrant an override on the same thread can call back into this cache.
     */
    private val protectionLock = ReentrantLock(true)
    protected abstract val map: MutableMap<String, CacheData<T>>

    operator fun get(address: MAC): CacheData<T>? {
        return get(address.address)
    }

    operator fun get(address: String): CacheData<T>? {
        protectionLock.withLock {
            return map[address]
        }
    }

    fun remove(address: String): Boolean {
        protectionLock.withLock {
            val removal = map.remove(address) != null
            // Runs even when no entry existed, so subclasses see a change on every remove call.
            onCacheRemove(address)
            return removal
        }
    }

    fun remove(address: MAC): Boolean {
        return remove(address.address)
    }

    operator fun set(address: MAC, info: T): CacheData<T> {
        return set(address.address, info)
    }

    operator fun set(address: String, info: T): CacheData<T> {
        protectionLock.withLock {
            // A new entry starts with updateTime 0 and is stamped just below. An existing entry is
            // updated in place, so the returned object is the same instance the map holds.
            val data = map.getOrPut(address) {
                CacheData(info)
            }
            data.info = info
            data.updateTime = System.currentTimeMillis()
            onCacheUpdate(address, info)
            return data
        }
    }

    protected open fun onCacheUpdate(address: String, info: T){
        onCacheChange()
    }

    protected open fun onCacheRemove(address: String){
        onCacheChange()
    }

    protected abstract fun onCacheChange()

    data class CacheData<T>(
            var info: T,
            var updateTime: Long = 0
    )
}
