package com.garnelix.ue.howhigh.analytics

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.eq.EQProfile

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Internal helpers for converting different values into a presentation understandable to Analytics
 * Note: method naming convention here is {original}To{result}
 */
object AnalyticsUtils {
    /**
     * Formats with Locale.US, so the digits stay ASCII whatever the device locale is.
     */
    fun currentDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(
        Date()
    )

    /**
     * Example: 255 gives "0xff"; negative values give the full 32-bit form, e.g. -1 gives
     * "0xffffffff".
     */
    fun colorCodeToString(colorCode: Int): String = "0x" + Integer.toHexString(colorCode)

    /** Convert a version string AA.BB.CC to an integer
     */
    fun fwVersionToInt(fwVersion: String): Int {
        // An empty string gives 0 instead of failing in toInt.
        return if (fwVersion.isNotEmpty()) {
            var startIndex = -1
            // Always take the last section MM of the version string AA.BB.CC.DD.MM
            fwVersion.lastIndexOf('.').let { lastDotPos ->
                if (lastDotPos != -1) {
                    startIndex = lastDotPos
                }
            }

            fwVersion.substring(startIndex + 1, fwVersion.length).toInt()
        } else {
            0
        }
    }

    fun connectionTypeToAnalyticsValue(connectionType:ConnectionType):String  =
        when (connectionType) {
            // SPP is reported as "Classic", not by its enum name.
            ConnectionType.SPP -> "Classic"
            ConnectionType.BLE -> "BLE"
            ConnectionType.UNKNOWN -> "Unknown"
        }

    fun eqProfileToString(profile: EQProfile): String {
        // Example output "3;0;-2;1;4", in band order bass to treble.
        return listOf(profile.bass, profile.midBass, profile.mid, profile.midTreble, profile.treble).joinToString(";")
    }

    fun booleanToOnOff(value: Boolean): String = if (value) "on" else "off"

    /**
     * null means the feature is absent and is sent as "not supported".
     */
    fun booleanToOnOffOrNotSupported(value: Boolean?): String {
        return value?.let {
            if (it) "on" else "off"
        }?:AnalyticsValues.GeneralValues.NotSupported.sendData
    }

    fun booleanToYesNo(value: Boolean): String = if (value) "yes" else "no"

    /**
     * null is reported as "None", not as an empty value.
     */
    fun musicServiceToString(musicServiceType: MusicServiceType?): String = when (musicServiceType) {
        null -> "None"
        MusicServiceType.Spotify -> "Spotify"
        MusicServiceType.Amazon -> "Amazon"
    }

    fun deviceTypeToString(deviceType: DeviceType): String {
        return deviceType.typeName
    }
}
