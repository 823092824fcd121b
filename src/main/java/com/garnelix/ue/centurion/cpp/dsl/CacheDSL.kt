/*
 * Holds cache options for read requests: check and update flags, a cache key, a cache type and a
 * timestamp that defaults to construction time.
 */
package com.garnelix.ue.centurion.cpp.dsl

import com.garnelix.ue.centurion.cache.CacheType

class CacheDSL(var update: Boolean = false,
               var check: Boolean = false,
               var name: String = "",
               var type: CacheType = CacheType.Long,
               var time: Long = System.currentTimeMillis())
