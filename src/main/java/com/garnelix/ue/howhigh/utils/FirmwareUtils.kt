/*
 * Asks the web service for a firmware update instruction for a connected device, and reads a URL
 * or stream fully into memory. Device readings (colour, firmware version, hardware revision and
 * device type) arrive as RxJava Singles. They are zipped together and passed to checkFirmware,
 * which adds app, OS and locale details before calling getUpdateInstruction. The returned Singles
 * are lazy: nothing is read or requested until they are subscribed.
 */
package com.garnelix.ue.howhigh.utils

import android.os.Build

import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.assetmanager.getDeviceTypeFromWeb
import com.garnelix.ue.boom.core.ue.UEWebService
import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.devicedata.DeviceType

import io.reactivex.Single
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.InputStream
import java.net.URL
import java.util.Locale

/**
 * Resolves to the service's own getBTPrefixes member, because Kotlin prefers members over
 * extensions, and unwraps its prefixes list.
 */
fun UEWebService.getBTPrefixes(): Single<List<String>> {
    return this.getBTPrefixes()
            .map { it.prefixes }
}

fun UEWebService.checkFirmwareForDevice(device: Device, deviceInfoProvider: DeviceInfoProvider): Single<UpdateInstruction> {
    // Waits for all four device reads, and if any read fails the whole Single fails. The results
    // travel in an Array<Any>, so the indexes cast below must match the argument order here: 0
    // colour, 1 firmware, 2 hardware revision, 3 device type.
    return Single.zip<Int, String, String, DeviceType, Array<Any>>(device.getColor(),
            device.getFirmwareVersion(),
            device.getHardwareRevision(),
            device.getDeviceTypeFromWeb(deviceInfoProvider),
            Function4 { color, firmWareVersion, modelId, deviceType ->
                arrayOf<Any>(color, firmWareVersion, modelId, deviceType)
            })
            .flatMap {
                val deviceType = it[3] as DeviceType
                val productColor = it[0] as Int
                val firmwareVersion = it[1] as String
                val hardwareVersion = it[2] as String
                return@flatMap this.checkFirmware(deviceType, productColor, firmwareVersion, hardwareVersion)
            }
}

/**
 * The app name and version are sent as fixed strings, and the OS release comes from
 * Build.VERSION.RELEASE. The colour Int is sent as its decimal text, so 3 becomes "3".
 */
fun UEWebService.checkFirmware(deviceType: DeviceType, color: Int, firmwareVersion: String, hardwareRevision: String): Single<UpdateInstruction> {
    val productCode = deviceType.webType
    val buildId = Build.VERSION.RELEASE
    val webLocale = Locale.getDefault().webLocale
    return getUpdateInstruction(
            productCode,
            color.toString(),
            hardwareRevision,
            firmwareVersion,
            "HowHigh",
            "7.21.3.353",
            "Android",
            buildId,
            webLocale)
}

/**
 * Unlike checkFirmwareForDevice, this looks the device type up locally from the colour through
 * deviceInfoProvider instead of fetching it from the web.
 */
fun UEWebService.checkFirmware(device: Device, deviceInfoProvider: DeviceInfoProvider): Single<UpdateInstruction> {
    return Single.zip<String, Int, String, Array<Any>>(
            device.getFirmwareVersion(),
            device.getColor(),
            device.getHardwareRevision(),
            Function3 { firmWareVersion, color, modelId ->
                arrayOf<Any>(firmWareVersion, color, modelId)
            })
            .flatMap { (firmwareVersion, color, hardwareVersion) ->
                val deviceType = deviceInfoProvider.getDeviceType(color as Int)
                val firmwareVersionString = firmwareVersion as String
                val hardwareVersionString = hardwareVersion as String
                return@flatMap checkFirmware(deviceType, color, firmwareVersionString, hardwareVersionString)
            }
}

fun downloadFile(url: String): Single<ByteArray> {
    // Deferred, so the connection opens only on subscription and runs on the subscribing thread.
    // The whole body is buffered in memory in 4096-byte reads until read returns -1.
    return Single.defer {
        val fileUrl = URL(url)
        val urlConnection = fileUrl.openConnection()
        DataInputStream(fileUrl.openStream()).use { inputStream ->
            val buffer = ByteArrayOutputStream()
            var data = ByteArray(4096)
            var nRead: Int
            nRead = inputStream.read(data)
            while (nRead != -1) {
                buffer.write(data, 0, nRead)
                nRead = inputStream.read(data)
            }
            data = buffer.toByteArray()
            inputStream.close()
            buffer.close()
            Single.just(data)
        }
    }
}

/**
 * Reads the stream to its end the same way and then closes it, so the caller must not use the
 * stream afterwards.
 */
fun readInputStream(inputStream: InputStream): Single<ByteArray> {
    return Single.defer {
        val buffer = ByteArrayOutputStream()
        var data = ByteArray(4096)
        var nRead: Int
        nRead = inputStream.read(data)
        while (nRead != -1) {
            buffer.write(data, 0, nRead)
            nRead = inputStream.read(data)
        }
        data = buffer.toByteArray()
        inputStream.close()
        buffer.close()
        return@defer Single.just(data)
    }
}

/**
 * The product code sent to the service is the type's toString() text.
 */
val DeviceType.webType: String
    get() = toString()

/**
 * Built from the system default locale: Chinese with a script becomes language-script, such as
 * "zh-Hant", and any other locale gives just the language, so en-US gives "en".
 */
val Locale.webLocale: String
    get() {
        val defaultLocale = Locale.getDefault()
        return if (defaultLocale.language == "zh" && defaultLocale.script.isNotEmpty()) {
            defaultLocale.language + "-" + defaultLocale.script
        } else {
            return defaultLocale.language
        }
    }
