/*
 * Sets cache options for the language capability request: check and update are both enabled, the
 * entry is named, and it is marked permanent.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.cpp.dsl.CacheDSL

object SupportedLanguagesCache : (CacheDSL) -> Unit {
    override fun invoke(cache: CacheDSL) {
        cache.check = true
        cache.update = true
        cache.name = "GET_LANGUAGE_CAPABILITY"
        cache.type = CacheType.Permanent

    }
}
