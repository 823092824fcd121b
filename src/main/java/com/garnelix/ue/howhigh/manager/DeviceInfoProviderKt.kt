/*
 * Resolves a device's type: SPP connections ask the device itself, others read its color code and
 * look the type up in DeviceInfoProvider.
 */
@file:JvmName("DeviceInfoProviderKt")

package com.garnelix.ue.howhigh.manager

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.devicedata.DeviceType
import io.reactivex.Single

fun Device.getDeviceTypeFromWeb(): Single<DeviceType> {
    return if (connectionType == ConnectionType.SPP) {
        getDeviceType()
    } else {
        getColor().map { DeviceInfoProvider.getDeviceType(it) }
    }
}
