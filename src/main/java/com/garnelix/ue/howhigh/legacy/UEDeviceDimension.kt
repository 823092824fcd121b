/*
 * Pairs a device type with mutable width and height; init replaces the Unknown default.
 */
package com.garnelix.ue.howhigh.legacy

import com.garnelix.ue.centurion.devicedata.DeviceType

class UEDeviceDimension(type: DeviceType, var width: Int, var height: Int) {
    var deviceType = DeviceType.Unknown
    init {
        deviceType = type
    }
}
