/*
 * Cache block for the sonification profile reply, with check and update on and Long type; the name
 * matches the ReturnSonfication command spelling.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL

internal object SonificationProfileCache : (CenturionGetRequestDSL.CacheDSL) -> Unit {

    override fun invoke(cache: CenturionGetRequestDSL.CacheDSL): Unit = with(cache) {
        update = true
        check = true
        name = "ReturnSonfication"
        type = CacheType.Long
    }
}
