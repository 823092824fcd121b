/*
 * Sets the cache options for the source phone's Bluetooth address under the
 * ReturnSourceBluetoothAddress key, with checking and updating enabled and Long type.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL

internal object GetPhoneBluetoothAddressCache : (CenturionGetRequestDSL.CacheDSL) -> Unit {

    override fun invoke(cache: CenturionGetRequestDSL.CacheDSL) {
        with(cache) {
            name = "ReturnSourceBluetoothAddress"
            check = true
            update = true
            type = CacheType.Long
        }
    }
}
