/*
 * Builds a SpeakerInfo analytics record for a device by zipping four asynchronous reads (serial,
 * type, colour, firmware) into one Single. It also keeps a list of every serial number seen in
 * Prefs.connectedSpeakers and uses its size as the speaker count. A second helper pairs the
 * firmware version with the hardware revision.
 */
package com.garnelix.ue.howhigh.utils

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.manager.DeviceChronicler
import com.garnelix.ue.howhigh.manager.Prefs
import com.garnelix.ue.howhigh.manager.getDeviceTypeFromWeb
import com.garnelix.ue.howhigh.model.SpeakerInfo
import io.reactivex.Single

fun Device.fetchSpeakerInfo(): Single<SpeakerInfo> {
    // This copy is taken when the Single is built, so the count reflects Prefs at that moment.
    val connectedDevices: MutableList<String> = Prefs.connectedSpeakers.toMutableList()
    return Single.zip<String, DeviceType, Int, String, SpeakerInfo>(
        serialNumber,
        if (connectionType == ConnectionType.SPP) {
            // SPP connections resolve the type over the web. Other connections read the active
            // DeviceChronicler record and fall back to Unknown.
            getDeviceTypeFromWeb()
        } else {
            Single.just(getActiveDeviceRecord(DeviceChronicler)?.type ?: DeviceType.Unknown)
        },
        color,
        firmwareVersion,
        { serialNumberValue, deviceTypeValue, colorValue, firmwareVersionValue ->
            var speakerCount: Int = connectedDevices.size
            // The last dot-separated segment of the firmware version, parsed as a number
            val prSegment = firmwareVersionValue.substring(firmwareVersionValue.lastIndexOf('.') + 1, firmwareVersionValue.length)
            // Throws if the segment is not numeric, and the zip Single then fails. For example,
            // "1.2.34" gives 34; a version without a dot parses the whole string.
            val prCount = prSegment.toInt()
            // Only an unseen serial is stored and counted, so "A" then "A" stays at one.
            if (!connectedDevices.contains(serialNumberValue)) {
                connectedDevices.add(serialNumberValue)
                Prefs.connectedSpeakers = connectedDevices
                ++speakerCount
            }
            SpeakerInfo(serialNumberValue, deviceTypeValue, colorValue, firmwareVersionValue, prCount, connectionType.name, speakerCount)
        })
}


/**
 * The first element is firmwareVersion and the second is hardwareRevision, despite the lambda
 * names.
 */
fun Device.fetchFirmwareInfo(): Single<Pair<String, String>> {
    return Single.zip<String, String, Pair<String, String>>(
        firmwareVersion,
        hardwareRevision,
        { oldVersion, newVersion ->
            Pair(oldVersion, newVersion)
        }
    )
}
