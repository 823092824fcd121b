/*
 * Sets the cache block used by SerialNumberRequest: check and update both on, named after the
 * ReturnSerialNumber reply, with Long cache type.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL

internal object SerialNumberCache : (CenturionGetRequestDSL.CacheDSL) -> Unit {

    override fun invoke(cache: CenturionGetRequestDSL.CacheDSL): Unit = with(cache) {
        name = "ReturnSerialNumber"
        check = true
        update = true
        type = CacheType.Long
    }
}
