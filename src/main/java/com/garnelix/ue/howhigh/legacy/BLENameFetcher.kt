/*
 * Fetches a device's name over BLE, routing it with the device through updateNameInChonicler
 * before the result reaches BLEParamFetcher's caller.
 */
package com.garnelix.ue.howhigh.legacy

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.howhigh.manager.updateNameInChonicler

import io.reactivex.Single

class BLENameFetcher : BLEParamFetcher<String>() {

    override fun getParam(device: Device): Single<String> {

        return updateNameInChonicler(device.name, device)
    }
}
