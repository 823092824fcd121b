/*
 * Sets the cache options for the hardware revision query: a key matching the
 * ReturnHardwareRevision reply command name, checking and updating enabled, and Long type.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL

internal object GetHardwareRevisionCache : (CenturionGetRequestDSL.CacheDSL) -> Unit {

    override fun invoke(cache: CenturionGetRequestDSL.CacheDSL) {
        with(cache) {
            this.name = "ReturnHardwareRevision"
            this.check = true
            this.update = true
            this.type = CacheType.Long
        }
    }
}
