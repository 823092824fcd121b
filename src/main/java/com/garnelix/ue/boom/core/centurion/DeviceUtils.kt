/*
 * Extension functions on Device that request several speaker properties as RxJava Singles and zip
 * them into one result. Primary info combines serial number, device type, color, firmware and
 * hardware versions and BLE state. Secondary info combines language, sound setting and
 * TWS/party-up flag. Firmware info pairs the two version strings. Each zip emits only after all
 * its sources succeed and fails if any source errors, except the serial number, which recovers
 * from errors.
 */
package com.garnelix.ue.boom.core.centurion

import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.assetmanager.getDeviceTypeFromWeb
import com.garnelix.ue.boom.core.centurion.model.SpeakerPrimaryInfo
import com.garnelix.ue.boom.core.centurion.model.SpeakerSecondaryInfo
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.devicedata.DeviceType
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.functions.Function6

fun Device.fetchPrimarySpeakerInfo(
        chronicler: DeviceChronicler,
        deviceInfoProvider: DeviceInfoProvider
): Single<SpeakerPrimaryInfo> {

    // Recovering here means a failed serial-number request does not fail the whole primary-info
    // zip.
    val serialNumber = getSerialNumber()
            .onErrorResumeNext { Single.just("") }

    // Over SPP the type comes from getDeviceTypeFromWeb. Other connections use the chronicler's
    // active device record, or DeviceType.Unknown when there is none.
    val deviceType = when (connectionType) {
        ConnectionType.SPP ->
            getDeviceTypeFromWeb(deviceInfoProvider)

        else -> {
            val deviceRec = chronicler.activeDeviceRecord
            val type = deviceRec?.type ?: DeviceType.Unknown
            Single.just(type)
        }
    }

    val color = getColor()
    val firmwareVersion = getFirmwareVersion()
    val hardwareVersion = getHardwareRevision()
    val connected = getBLEState()

    // For "1.2.37" majorFirmware is 37. With no dot, indexOfLast returns -1, so the whole string
    // is parsed. A non-numeric suffix throws NumberFormatException, which fails this Single.
    return Single.zip(
            serialNumber, deviceType,
            color, firmwareVersion,
            hardwareVersion, connected,
            Function6 { sn, dt, c, fv, hv, conn ->
                // Number after the last '.' of the firmware version string
                val majorFirmware = fv.substring(fv.indexOfLast { it == '.' } + 1, fv.length).toInt()
                // SPP is reported as "Classic". Any other connection type uses its enum name.
                val connType: String = if (connectionType == ConnectionType.SPP) "Classic" else connectionType.name
                SpeakerPrimaryInfo(
                        sn, dt,
                        c, fv, majorFirmware,
                        connType, hv, conn
                )
            }

    )
}

fun Device.fetchSecondarySpeakerInfo(): Single<SpeakerSecondaryInfo> {

    // All three secondary requests are sent with low priority.
    val language = getLanguage { priority = Priority.Low }

    val chimeStatus = getEnableSounds { priority = Priority.Low }

    val rTws = getStickyTWSOrPartyUpFlag { priority = Priority.Low }

    return Single.zip(
            language, chimeStatus, rTws, Function3 { lang, sounds, twsEnabled ->
        SpeakerSecondaryInfo(lang, sounds, twsEnabled)
    }
    )
}

fun Device.fetchFirmwareInfo(): Single<Pair<String, String>> {

    val firmwareVersion = getFirmwareVersion()
    val hardwareVersion = getHardwareRevision()

    // In zip order, Pair.first holds the firmware version and Pair.second the hardware revision.
    return Single.zip(
            firmwareVersion,
            hardwareVersion,
            BiFunction { oldVersion: String, newVersion: String ->
                Pair(
                        oldVersion,
                        newVersion
                )
            }
    )
}
