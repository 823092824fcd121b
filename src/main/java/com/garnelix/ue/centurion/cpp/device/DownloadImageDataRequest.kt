/*
 * Builds a get request for one chunk of a headset OTA image. The chunk bytes are followed by two
 * checksum bytes, and DownloadImageDataParser turns the device's reply into an Int or null.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.utils.getByte

/**
 * Sends one chunk of headset OTA image data with its CRC and parses an integer reply.
 */
internal class DownloadImageDataRequest(
    private val payload: ByteArray,
    private val crc: Int
) : (CPPGetRequestDSL<Int>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<Int>) {
        request.feature = Features.HeadsetOTA
        request.function = Features.HeadsetOTA.Functions.DOWNLOAD_IMG_DATA
        // The CRC is appended high byte first (byte 1, then byte 0), so 0x1234 is sent as 0x12
        // then 0x34. Higher CRC bytes are dropped.
        request.data = CPPDataPacker()
            .add(payload)
            .add(crc.getByte(1))
            .add(crc.getByte(0))
            .build()
        // The parser passes the device's answer for this chunk back to the caller as an Int, and a
        // null from the parcel passes through unchanged.
        request.parser = DownloadImageDataParser
    }
}
