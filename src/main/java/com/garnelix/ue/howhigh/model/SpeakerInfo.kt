/*
 * Holds a speaker's serial number, device type, color, firmware versions, connection and speaker
 * count, all read-only.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.centurion.devicedata.DeviceType

class SpeakerInfo(val serialNumber: String, val type: DeviceType,
                  val color: Int, val fwFullVersion: String, val fwShortVersion: Int,
                  val connection: String, val speakerCount: Int)
