/*
 * Fills a cache-update block so that the entry "ReturnEQSetting" holds the whole EQSetting with
 * CacheType.Medium. SetEQSettingRequest queues it after sending the setting's code as a single
 * byte.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL

internal class EQSettingCacheUpdate(private val eqSetting: EQSetting) :
    (CenturionSetRequestDSL.UpdateCacheDSL) -> Unit {
    override fun invoke(updateCache: CenturionSetRequestDSL.UpdateCacheDSL) {
        with(updateCache) {
            name = "ReturnEQSetting"
            value = eqSetting
            type = CacheType.Medium
        }
    }
}
