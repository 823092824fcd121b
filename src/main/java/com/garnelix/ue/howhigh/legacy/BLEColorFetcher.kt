/*
 * Fetches a device's color as an Int over BLE through BLEParamFetcher.
 */
package com.garnelix.ue.howhigh.legacy

import com.garnelix.ue.centurion.Device

import io.reactivex.Single

class BLEColorFetcher : BLEParamFetcher<Int>() {

    override fun getParam(device: Device): Single<Int> = device.color
}
