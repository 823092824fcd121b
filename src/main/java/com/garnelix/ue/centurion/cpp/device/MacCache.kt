/*
 * Sets the cache options for the MAC lookup: check and update are on, the name is GET_MAC and the
 * type is Permanent.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.cpp.dsl.CacheDSL

internal object MacCache : (CacheDSL) -> Unit {
	override fun invoke(cache: CacheDSL) {
		cache.check = true
		cache.update = true
		cache.name = "GET_MAC"
		cache.type = CacheType.Permanent
	}
}
