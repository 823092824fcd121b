package com.garnelix.ue.centurion.cpp.dsl

import com.garnelix.ue.centurion.cache.CacheType

/**
 * Representation of data that need to be updated in the cached device.
 * To add this a new cached device the following needs to be done
 * 1. Create an instance of the cache data
 * 2. Instantiate the cache data with value that needs to be stored.
 * ### Example
 * ```
 * val cacheData = DeviceInfoCacheData("M350")
 * device[{
 *                 update(cacheData)
 * }]
 * ```
 */
class UpdateCacheDSL(
    var name: String = "",
    var value: Any? = null,
    var type: CacheType = CacheType.Medium
)
