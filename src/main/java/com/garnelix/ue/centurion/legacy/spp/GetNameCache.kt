/*
 * Sets the cache options for the Bluetooth name query, taking key and type from CacheProperty.NAME
 * rather than literals, with checking and updating enabled.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheProperty
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL

internal object GetNameCache : (CenturionGetRequestDSL.CacheDSL) -> Unit {

    override fun invoke(cache: CenturionGetRequestDSL.CacheDSL) {
        with(cache) {
            this.name = CacheProperty.NAME.key
            this.type = CacheProperty.NAME.type
            this.check = true
            this.update = true
        }
    }
}
