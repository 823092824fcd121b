/*
 * Cache settings for serial number lookups, with checking and updating both enabled and a
 * Permanent entry named GET_SERIAL_NUMBER.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.cpp.dsl.CacheDSL

internal object SerialNumberCache : (CacheDSL) -> Unit {
    override fun invoke(dsl: CacheDSL) {
        dsl.check = true
        dsl.update = true
        dsl.name = "GET_SERIAL_NUMBER"
        dsl.type = CacheType.Permanent
    }
}
