/*
 * Specializes the shared BLE fetcher to read a device's name as a String through getName().
 */
package com.garnelix.ue.centurion.utils

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager

import io.reactivex.Single

class BLENameFetcher(deviceManager: DeviceManager) : BLEParamFetcher<String>(deviceManager) {
    override fun getParam(device: Device): Single<String> {
        return device.getName()
    }
}
