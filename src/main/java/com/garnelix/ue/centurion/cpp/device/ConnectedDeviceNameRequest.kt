/*
 * Builds a get request for a device name: it targets the BlockParty name function, sends the given
 * MAC bytes as the payload, and decodes the reply with ConnectedDeviceNameParser.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.utils.MAC

class ConnectedDeviceNameRequest(private val mac: MAC) : (CPPGetRequestDSL<String>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<String>) {
        request.apply {
            feature = Features.BlockParty
            function = Features.BlockParty.Functions.GET_DEVICE_NAME
            data = CPPDataPacker().add(mac.bytes).build()
            parser = ConnectedDeviceNameParser
        }
    }
}
