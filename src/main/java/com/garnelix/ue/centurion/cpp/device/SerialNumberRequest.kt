/*
 * Configures a DeviceInfo get request for the serial number, which SerialNumberParser decodes to a
 * String.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Requests the device serial
 */
internal object SerialNumberRequest : (CPPGetRequestDSL<String>) -> Unit {

    override fun invoke(dsl: CPPGetRequestDSL<String>) {
        dsl.feature = Features.DeviceInfo
        dsl.function = Features.DeviceInfo.Functions.GET_SERIAL_NUMBER
        dsl.parser = SerialNumberParser
        // Attaches SerialNumberCache, a permanent entry with checking and updating turned on.
        dsl.cache(SerialNumberCache)
    }

}
