/*
 * Sets up the firmware version cache entry, with check and update on, the name
 * GET_FIRMWARE_VERSION and the permanent cache type.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.cpp.dsl.CacheDSL

internal object FirmwareVersionCacheBlock : (CacheDSL) -> Unit {

    override fun invoke(cacheDsl: CacheDSL) {
        cacheDsl.check = true
        cacheDsl.update = true
        cacheDsl.name = "GET_FIRMWARE_VERSION"
        cacheDsl.type = CacheType.Permanent
    }

}
