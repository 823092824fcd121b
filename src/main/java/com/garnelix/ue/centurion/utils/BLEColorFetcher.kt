/*
 * Specializes the shared BLE fetcher to read a device's color as an Int through getColor().
 */
package com.garnelix.ue.centurion.utils

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager

import io.reactivex.Single

class BLEColorFetcher(deviceManager: DeviceManager) : BLEParamFetcher<Int>(deviceManager) {
    override fun getParam(device: Device): Single<Int> {
        return device.getColor()
    }
}
