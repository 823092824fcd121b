/*
 * Turns the smart EQ on or off in the cached info, then writes that info back with the current
 * time as its timestamp.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cache.CacheProperty
import com.garnelix.ue.centurion.cache.Cacher
import com.garnelix.ue.centurion.cpp.devicedata.SmartEQInfo

internal class SmartEQStateCacheUpdate(private val enabled: Boolean) : (Unit, Cacher) -> Unit {

    override fun invoke(ignore: Unit, cacher: Cacher) {
        val currentCache = cacher.getEntity(CacheProperty.SMART_EQ.key)
        // Nothing happens when there is no entry or no data, or when the data is not SmartEQInfo.
        // No new entry is created.
        if (currentCache != null && currentCache.data != null) {
            val smartEQInfo = currentCache.data
            if (smartEQInfo is SmartEQInfo) {
                smartEQInfo.on = enabled
                cacher.updateEntity(
                    CacheProperty.SMART_EQ.key,
                    CacheProperty.SMART_EQ.type,
                    System.currentTimeMillis(),
                    smartEQInfo
                )
            }
        }
    }
}
