/*
 * Extends the Stretto OTA interactor so the update counts as paused whenever the device reports
 * its sticky TWS or PartyUp flag, deferring to the parent check only when that flag is false; with
 * no device it reports not paused.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.cpp.device.ICPPDevice
import com.garnelix.ue.centurion.ota.OTAFirmware

import io.reactivex.Single

class OTAWithStickyPartyUpStrettoInteractor(
    address: String,
    firmware: OTAFirmware,
    deviceManager: DeviceManager
) : OTAStrettoInteractor(address, firmware, deviceManager) {

    constructor(device: ICPPDevice, firmware: OTAFirmware, deviceManager: DeviceManager) :
        this(device.address, firmware, deviceManager)

    override fun checkOTAPaused(): Single<Boolean> {
        return device?.let {
            it.getStickyTWSOrPartyUpFlag()
                    .flatMap { isStickyPartyUp -> if(!isStickyPartyUp) super.checkOTAPaused() else Single.just(true) }
        }?: Single.just(false)
    }
}
