/*
 * Builds a get request that asks HeadsetBtConnInfo about one connected device, picked by the index
 * given at construction and sent as request data, with ConnectedDeviceInfoParser decoding the
 * reply.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.ConnectedDeviceInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class GetConnectedDeviceInfoRequest(
    private val index: Int
) : (CPPGetRequestDSL<ConnectedDeviceInfo?>) -> Unit {
    override fun invoke(dsl: CPPGetRequestDSL<ConnectedDeviceInfo?>) {
        with(dsl) {
            feature = Features.HeadsetBtConnInfo
            function = Features.HeadsetBtConnInfo.Functions.GET_CONNECTED_DEVICE_INFO
            // toByte keeps only the low 8 bits, so an index of 300 is sent as 44.
            data = CPPDataPacker().add(index.toByte()).build()
            parser = ConnectedDeviceInfoParser
        }
    }
}
