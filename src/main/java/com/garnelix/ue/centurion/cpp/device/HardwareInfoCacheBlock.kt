/*
 * Sets up the hardware info cache entry, with check and update on, the name GET_HARDWARE_INFO and
 * the permanent cache type.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.cpp.dsl.CacheDSL

internal object HardwareInfoCacheBlock : (CacheDSL) -> Unit {

    override fun invoke(cacheDsl: CacheDSL) {
        cacheDsl.check = true
        cacheDsl.update = true
        cacheDsl.name = "GET_HARDWARE_INFO"
        cacheDsl.type = CacheType.Permanent
    }

}
