/*
 * Cache settings for protocol version lookups, with checking and updating both enabled and a
 * Permanent entry named GET_PROTOCOL_VERSION.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.cpp.dsl.CacheDSL

internal object ProtocolVersionCache : (CacheDSL) -> Unit {
    override fun invoke(dsl: CacheDSL) {
        dsl.check = true
        dsl.update = true
        dsl.name = "GET_PROTOCOL_VERSION"
        dsl.type = CacheType.Permanent
    }
}
