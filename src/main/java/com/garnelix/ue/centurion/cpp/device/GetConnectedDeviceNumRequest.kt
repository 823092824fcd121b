package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Configures a get request for the number of connected devices under HeadsetBtConnInfo, sends no
 * request data and has ConnectedDeviceNumParser read the count.
 */
internal object GetConnectedDeviceNumRequest : (CPPGetRequestDSL<Int?>) -> Unit {
    override fun invoke(dsl: CPPGetRequestDSL<Int?>) {
        with(dsl) {
            feature = Features.HeadsetBtConnInfo
            function = Features.HeadsetBtConnInfo.Functions.GET_CONNECTED_DEVICE_NUM
            parser = ConnectedDeviceNumParser
        }
    }
}
