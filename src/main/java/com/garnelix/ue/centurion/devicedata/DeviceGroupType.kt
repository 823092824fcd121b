package com.garnelix.ue.centurion.devicedata

/**
 * This enum let us know which category belongs to the device.
 */
enum class DeviceGroupType { Legacy, CPP, Unknown }
