/*
 * Fills a cache-update builder that records the BLE setting as enabled or disabled.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cache.CacheProperty
import com.garnelix.ue.centurion.cpp.dsl.UpdateCacheDSL

internal class BLEStateCacheUpdate(
    private val enable: Boolean
) : (UpdateCacheDSL) -> Unit {
    override fun invoke(updateCache: UpdateCacheDSL) {
        updateCache.name = CacheProperty.BLE_SETTING.key
        updateCache.type = CacheProperty.BLE_SETTING.type
        // Name and type both come from BLE_SETTING, so they always match each other.
        updateCache.value = enable
    }
}
