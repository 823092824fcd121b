/*
 * Groups a device's HardwareInfo with its name and serial number.
 */
package com.garnelix.ue.centurion.cpp.devicedata

class DeviceRecordData(
    val hardwareInfo: HardwareInfo,
    val name: String,
    val serialNumber: String
)
