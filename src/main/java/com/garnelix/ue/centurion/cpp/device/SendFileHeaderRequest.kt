/*
 * Builds a HeadsetOTA get request that sends the upgrade file's header and checksum.
 * SendFileHeaderParser then turns the headset's reply into a FileHeaderInfo.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.FileHeaderInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.utils.getByte

/**
 * Sends the file header followed by the two low bytes of the checksum to the headset to prepare it
 * for receiving the upgrade file.
 */
internal class SendFileHeaderRequest(
    private val payload: ByteArray,
    private val crc: Int
) : (CPPGetRequestDSL<FileHeaderInfo>) -> Unit {
    /**
     * The header bytes are packed first, followed by two bytes of the checksum.
     */
    override fun invoke(dsl: CPPGetRequestDSL<FileHeaderInfo>) {
        dsl.feature = Features.HeadsetOTA
        dsl.function = Features.HeadsetOTA.Functions.SEND_FILE_HEADER
        // Byte 1 of the checksum goes before byte 0, so the two low bytes are sent with the higher
        // one first.
        dsl.data = CPPDataPacker()
            .add(payload)
            .add(crc.getByte(1))
            .add(crc.getByte(0))
            .build()
        // The payload has the same layout as in DownloadImageDataRequest, bytes followed by two
        // checksum bytes. This parser, however, yields a FileHeaderInfo rather than an Int, which
        // is what the request's type parameter requires.
        dsl.parser = SendFileHeaderParser
    }
}
