/*
 * Cache record holding data, its store time, and the CacheType that sets its expiry.
 */
package com.garnelix.ue.centurion.cache

class CacheEntity<T : Any>(val type: CacheType, val time: Long, val data: T)
