/*
 * Reads a device's name, color and serial number over BLE and combines them into one
 * XupBaseMemberInfo.
 */
package com.garnelix.ue.centurion.grouping.xup

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.utils.BLEParamFetcher

import io.reactivex.Single

class XupBaseInfoFetcher(deviceManager: DeviceManager) :
    BLEParamFetcher<XupBaseMemberInfo>(deviceManager) {

    override fun getParam(device: Device): Single<XupBaseMemberInfo> {
        // zip emits only after all three reads succeed and fails if any one fails; nameRevision is
        // always 0 here.
        return Single.zip(
            device.getName(), device.getColor(), device.getSerialNumber()
        ) { name, color, sn ->
            XupBaseMemberInfo(
                name = name, color = color, serialNumber = sn, nameRevision = 0
            )
        }
    }
}
