/*
 * Configures a DeviceInfo GET_FIRMWARE_VERSION request, whose reply FirmwareVersionParser turns
 * into a String.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object FirmwareVersionBlock : (CPPGetRequestDSL<String>) -> Unit {

    override fun invoke(request: CPPGetRequestDSL<String>) {
        request.feature = Features.DeviceInfo
        request.function = Features.DeviceInfo.Functions.GET_FIRMWARE_VERSION
        request.parser = FirmwareVersionParser
        // Attaches the permanent cache entry that FirmwareVersionCacheBlock describes.
        request.cache(FirmwareVersionCacheBlock)
    }
}
