/*
 * Configures a DeviceInfo GET_HARDWARE_INFO request, whose reply HardwareInfoParser turns into a
 * HardwareInfo.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.HardwareInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object HardwareInfoBlock : (CPPGetRequestDSL<HardwareInfo>) -> Unit {

    override fun invoke(request: CPPGetRequestDSL<HardwareInfo>) {
        request.feature = Features.DeviceInfo
        request.function = Features.DeviceInfo.Functions.GET_HARDWARE_INFO
        request.parser = HardwareInfoParser
        // Caching goes through HardwareInfoCacheBlock, which describes a permanent entry named
        // GET_HARDWARE_INFO.
        request.cache(HardwareInfoCacheBlock)
    }
}
