/*
 * Specializes the shared BLE fetcher to read a device's BatteryInfo, with queuing, connecting and
 * disconnecting inherited from BLEParamFetcher.
 */
package com.garnelix.ue.centurion.utils

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.devicedata.BatteryInfo

import io.reactivex.Single

class BLEChargingFetcher(deviceManager: DeviceManager) : BLEParamFetcher<BatteryInfo>(deviceManager) {
    override fun getParam(device: Device): Single<BatteryInfo> {
        return device.getBatteryInfo()
    }
}
