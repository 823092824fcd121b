/*
 * Sets the cache rules for the EQ modes request: a permanent entry named GET_EQ_MODES that is both
 * checked and updated.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.cpp.dsl.CacheDSL

internal object GetEQModesCache : (CacheDSL) -> Unit {

    override fun invoke(builder: CacheDSL) {
        with(builder) {
            check = true
            update = true
            name = "GET_EQ_MODES"
            type = CacheType.Permanent
        }
    }
}
