/*
 * Keeps one controller per device address in a concurrent map. New controllers are built through
 * the factory, and entries are removed either by address or by identity.
 */
package com.garnelix.ue.centurion.blockparty

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager

import java.util.concurrent.ConcurrentHashMap

class BlockPartyManager(
    private val deviceManager: DeviceManager,
    private val factory: BlockPartyControllerFactory
) {
    var controllers: ConcurrentHashMap<String, IBlockPartyController> = ConcurrentHashMap()

    fun getController(address: String) = controllers[address]

    fun createController(device: Device): IBlockPartyController {
        val address = device.address
        // A later call with the same address returns the stored controller instead of building a
        // second one.
        return controllers.getOrPut(address) { factory.create(device) }
    }

    fun unregisterController(address: String) {
        // The controller is closed before its entry is dropped, while the identity overload below
        // only removes the entry.
        controllers[address]?.close()
        controllers.remove(address)
    }

    internal fun unregisterController(controller: IBlockPartyController) {
        // This compares references over every entry, and does nothing when the controller is not
        // in the map.
        controllers.entries.firstOrNull { it.value === controller }?.let {
            controllers.remove(it.key)
        }
    }
}
