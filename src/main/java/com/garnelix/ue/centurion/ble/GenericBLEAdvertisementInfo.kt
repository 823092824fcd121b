/*
 * Plain mutable holder for decoded advertisement fields, extended by BLEAdvertisementInfo and
 * carried by received-packet events.
 */
package com.garnelix.ue.centurion.ble

import com.garnelix.ue.centurion.utils.MAC

open class GenericBLEAdvertisementInfo(
    var advertisementFlags: Int, var model: Int, var uuid: Int,
    var vendorData: Int, var pid: Int, var color: Int,
    var battery: Int, var isPowered: Boolean, var isCharging: Boolean, var volume: Int, var events: Int,
    var address: MAC, var version: Int, var extraFlags: Int
)
