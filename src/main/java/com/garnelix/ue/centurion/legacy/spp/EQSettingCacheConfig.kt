/*
 * Holds the cache settings for the EQ setting request. They enable check and update, name the
 * entry after the ReturnEQSetting reply, and use the Medium cache type.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL

internal object EQSettingCacheConfig : (CenturionGetRequestDSL.CacheDSL) -> Unit {

    override fun invoke(cache: CenturionGetRequestDSL.CacheDSL) = with(cache) {
        update = true
        check = true
        name = "ReturnEQSetting"
        type = CacheType.Medium
    }
}
