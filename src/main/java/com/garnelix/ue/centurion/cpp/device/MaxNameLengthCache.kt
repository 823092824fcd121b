/*
 * Sets the cache options for the maximum name length lookup: check and update are on, the name is
 * GET_NAME_MAX_LENGTH and the type is Permanent.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.cpp.dsl.CacheDSL

internal object MaxNameLengthCache : (CacheDSL) -> Unit {
  override fun invoke(cache: CacheDSL) {
    cache.check = true
    cache.update = true
    cache.name = "GET_NAME_MAX_LENGTH"
    cache.type = CacheType.Permanent
  }
}
