/*
 * Fills a get-request builder that asks for the connect status of the given MAC under the
 * HeadsetBtConnInfo feature, and reads the reply with DeviceConnectStatusParser.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.utils.MAC

internal class DeviceConnectStatusRequest(private val mac: MAC) : (CPPGetRequestDSL<Boolean>) -> Unit {

    override fun invoke(builder: CPPGetRequestDSL<Boolean>) {
        with(builder) {
            feature = Features.HeadsetBtConnInfo
            function = Features.HeadsetBtConnInfo.Functions.GET_DEVICE_CONNECT_STATUS

            // The payload holds only the MAC's bytes, packed by CPPDataPacker.
            data = CPPDataPacker().apply {
                add(mac.bytes)
            }.build()

            parser = DeviceConnectStatusParser
        }
    }
}
