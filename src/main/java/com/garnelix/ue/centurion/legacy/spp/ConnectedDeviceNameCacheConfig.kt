/*
 * Builds a new cache block on each call. The entry name is ReturnConnectedDeviceName followed by
 * the MAC's string form.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.utils.MAC

/**
 * A function rather than a lazy value because the cache name embeds the MAC, giving each connected
 * device its own entry.
 */
internal fun connectedDeviceNameCacheConfig(mac: MAC): CenturionGetRequestDSL.CacheDSL.() -> Unit = run {
    {
        update = true
        check = true
        type = CacheType.Long
        name = "ReturnConnectedDeviceName$mac"
    }
}
