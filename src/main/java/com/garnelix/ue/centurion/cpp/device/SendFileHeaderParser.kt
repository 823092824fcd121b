/*
 * Parses the reply to the file header request into a FileHeaderInfo. Unlike the Int parsers here,
 * its result type is not nullable.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.FileHeaderInfo

/**
 * The whole reply payload is turned into a FileHeaderInfo by buildFromPaydata.
 */
internal object SendFileHeaderParser : (ByteArray) -> FileHeaderInfo {
    override fun invoke(payload: ByteArray): FileHeaderInfo = FileHeaderInfo.buildFromPaydata(payload)
}
