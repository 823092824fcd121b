/*
 * Picks a controller implementation from the device's runtime type, so callers use one
 * IBlockPartyController interface for both supported device kinds.
 */
package com.garnelix.ue.centurion.blockparty

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.legacy.spp.LegacySPPDevice

class BlockPartyControllerFactory(val deviceManager: DeviceManager) {
    fun create(device: Device): IBlockPartyController {
        // Any device that is neither a LegacySPPDevice nor a CPPDevice makes create throw an
        // IllegalArgumentException with no message.
        return when (device) {
            is LegacySPPDevice -> LegacyBlockPartyController(device)
            is CPPDevice -> CPPBlockPartyController(device)
            else -> throw IllegalArgumentException()
        }
    }
}
