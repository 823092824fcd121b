/*
 * Configures a cache entry for the BLE remote-on value, enabling check and update under the key
 * and type of CacheProperty.BLE_SETTING.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cache.CacheProperty
import com.garnelix.ue.centurion.cpp.dsl.CacheDSL

object BleStateCache : (CacheDSL) -> Unit {
    override fun invoke(dsl: CacheDSL) {
        dsl.apply {
            check = true
            update = true
            name = CacheProperty.BLE_SETTING.key
            type = CacheProperty.BLE_SETTING.type
        }
    }
}
