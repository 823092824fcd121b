/*
 * Sets the cache options for the device name: check and update are on, and the key and type come
 * from CacheProperty.NAME.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cache.CacheProperty
import com.garnelix.ue.centurion.cpp.dsl.CacheDSL

internal object NameCache : (CacheDSL) -> Unit {
  override fun invoke(cache: CacheDSL) {
    cache.check = true
    cache.update = true
    cache.name = CacheProperty.NAME.key
    cache.type = CacheProperty.NAME.type
  }
}
