/*
 * Immutable value holder grouping a speaker's serial, type, colour, firmware, hardware version,
 * connection and BLE state.
 */
package com.garnelix.ue.boom.core.centurion.model

import com.garnelix.ue.centurion.devicedata.DeviceType

/**
 * Firmware is kept twice, as a full string and as a short integer.
 */
data class SpeakerPrimaryInfo(val serialNumber: String,
                              val type: DeviceType,
                              val color: Int,
                              val fwFullVersion: String,
                              val fwShortVersion: Int,
                              val connection: String,
                              val hardwareVersion: String,
                              val isBleOn: Boolean
)
