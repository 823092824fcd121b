/*
 * Sets up a get request under HeadsetBtConnInfo for the name of the connected device with the
 * given MAC, sends the MAC bytes as request data and decodes the reply with
 * ConnectedDeviceNameParser.Headset.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.utils.MAC

internal class GetConnectedDeviceNameRequest(
    private val mac: MAC
) : (CPPGetRequestDSL<String?>) -> Unit {
    override fun invoke(dsl: CPPGetRequestDSL<String?>) {
        with(dsl) {
            feature = Features.HeadsetBtConnInfo
            function = Features.HeadsetBtConnInfo.Functions.GET_CONNECTED_DEVICE_NAME
            data = CPPDataPacker().add(mac.bytes).build()
            parser = ConnectedDeviceNameParser.Headset
        }
    }
}
