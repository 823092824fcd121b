/*
 * Adds Rx Single operators that write each successful emission into one field of the device's
 * chronicler record, leaving the value and any error to flow on unchanged; nothing is written
 * until the returned Single is subscribed.
 */
package com.garnelix.ue.howhigh.manager

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.devicedata.DeviceType
import io.reactivex.Single

fun Single<String>.updateNameInChonicler(device: Device): Single<String> {
    return doOnSuccess {
        // Lookup happens per emission by address; a missing record skips the write without failing
        // the stream.
        DeviceChronicler.getDeviceRecord(device.address)?.edit { this.name = it }
    }
}
fun Single<String>.updateFirmwareInChonicler(device: Device): Single<String> {
    return doOnSuccess {
        DeviceChronicler.getDeviceRecord(device.address)?.edit { this.firmwareVersion = it }
    }
}
fun Single<Int>.updateColorInChonicler(device: Device): Single<Int> {
    return doOnSuccess {
        DeviceChronicler.getDeviceRecord(device.address)?.edit { this.color = it }
    }
}
fun Single<DeviceType>.updateTypeInChonicler(device: Device): Single<DeviceType> {
    return doOnSuccess {
        DeviceChronicler.getDeviceRecord(device.address)?.edit { this.type = it }
    }
}
fun Single<String>.updateSerialInChonicler(device: Device): Single<String> {
    return doOnSuccess {
        DeviceChronicler.getDeviceRecord(device.address)?.edit { this.serialNumber = it }
    }
}
