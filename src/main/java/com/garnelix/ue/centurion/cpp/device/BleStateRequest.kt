/*
 * Defines read and write commands for the RemotePowerSet BLE remote-on flag. The get request
 * decodes with BleStateParser and attaches BleStateCache; Set sends the flag as its payload and
 * also passes a BLEStateCacheUpdate.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

object BleStateRequest : (CPPGetRequestDSL<Boolean>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<Boolean>) {
        request.apply {
            feature = Features.RemotePowerSet
            function = Features.RemotePowerSet.Functions.GET_BLE_REMOTE_ON
            parser = BleStateParser
            cache(BleStateCache)
        }
    }

    class Set(
        private val enable: Boolean
    ) : (CPPSetRequestDSL) -> Unit {
        override fun invoke(execute: CPPSetRequestDSL) {
            execute.feature = Features.RemotePowerSet
            execute.function = Features.RemotePowerSet.Functions.SET_BLE_REMOTE_ON
            execute.data = CPPDataPacker()
                    .add(enable)
                    .build()
            // Pairs the write with a cache update carrying the same flag, matching the cache that
            // the get request configures.
            execute.updateCache(BLEStateCacheUpdate(enable))
        }
    }
}
