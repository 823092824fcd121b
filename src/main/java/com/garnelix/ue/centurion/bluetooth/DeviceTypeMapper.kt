/*
 * RxJava mapper that picks a DeviceType by matching the device id string against type patterns.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.devicedata.DeviceType

import io.reactivex.functions.Function

/**
 * @suppress
 */
internal object DeviceTypeMapper : Function<String, DeviceType> {
    override fun apply(deviceId: String): DeviceType = DeviceType.getByPattern(deviceId)
}
