package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

object BleStateRequest : (CPPGetRequestDSL<Boolean>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<Boolean>) {
        request.apply {
            feature = Features.RemotePowerSet
            function = Features.RemotePowerSet.Functions.GET_BLE_REMOTE_ON
            parser = BleStateParser
            // Attaches BleStateCache, so this request reads from and writes to the BLE_SETTING
            // cache entry.
            cache(BleStateCache)
        }
    }
}
