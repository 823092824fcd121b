/*
 * Sets the cache rules for the default-name request: a permanent entry named GET_DEFAULT_NAME that
 * is both checked and updated.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.cpp.dsl.CacheDSL

internal object GetDefaultNameCache : (CacheDSL) -> Unit {

    override fun invoke(builder: CacheDSL) {
        with(builder) {
            check = true
            update = true
            name = "GET_DEFAULT_NAME"
            type = CacheType.Permanent
        }
    }
}
