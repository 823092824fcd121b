/*
 * Registers a device record keyed by its address, at most one per address: under the base class's
 * protectionLock it checks recordMap, then either returns false or stamps the current time and
 * calls register.
 */
package com.garnelix.ue.boom.core.chronicler

import com.garnelix.ue.boom.core.chronicler.base.Chronicler
import com.garnelix.ue.centurion.devicedata.DeviceType
import kotlin.concurrent.withLock

class DeviceChronicler(storage: DeviceStorage) : Chronicler<DeviceRec, DeviceStorage>(storage) {

    fun registerDevice(address: String, deviceType: DeviceType): Boolean =
        protectionLock.withLock {
            if (recordMap[address] != null) false else register(
                DeviceRec(
                    address = address,
                    type = deviceType,
                    registrationTime = System.currentTimeMillis()
                )
            )
        }

}
