/*
 * Fetches a device's ChargingInfo over BLE by handing the device's chargingInfo read to
 * BLEParamFetcher.
 */
package com.garnelix.ue.howhigh.legacy

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.devicedata.ChargingInfo

import io.reactivex.Single

class BLEChargingFetcher : BLEParamFetcher<ChargingInfo>() {

    override fun getParam(device: Device): Single<ChargingInfo> = device.chargingInfo
}
