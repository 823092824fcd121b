/*
 * Builds a set request that shuts the device down through the RemotePowerSet feature. The request
 * carries one flag that chooses a silent shutdown.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.utils.DataPacker

/**
 * The powerOff device function allows the mobile app to power off the device.
 *
 * @param silent [Boolean] flag indicating whether the attached accessory should beep before powering off or not
 */
class PowerOffRequest(private val silent: Boolean) : (CPPSetRequestDSL) -> Unit {
    /**
     * The payload holds only the silent flag, packed as a Boolean by DataPacker.
     */
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.RemotePowerSet
        dsl.function = Features.RemotePowerSet.Functions.SHUTDOWN
        // Unlike most requests here, this payload is built with DataPacker rather than
        // CPPDataPacker.
        dsl.data = DataPacker().add(silent).build()
    }
}
