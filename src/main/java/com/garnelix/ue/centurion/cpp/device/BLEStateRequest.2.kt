package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Switches BLE remote power through the RemotePowerSet feature and mirrors the same flag into the
 * cache.
 */
internal class BLEStateRequest(
    private val enable: Boolean
) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.setFeature(Features.RemotePowerSet)
        execute.setFunction(Features.RemotePowerSet.Functions.SET_BLE_REMOTE_ON)
        execute.setData(
            CPPDataPacker()
                .add(enable)
                .build()
        )
        // Keeps the cached BLE setting in step with the value just sent, so later reads of the
        // cache match this request.
        execute.updateCache(BLEStateCacheUpdate(enable))
    }
}
