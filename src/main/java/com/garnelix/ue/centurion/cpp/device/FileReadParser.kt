package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.FileReadData

/**
 * Turns a file read response payload into FileReadData.
 */
internal object FileReadParser : Function1<ByteArray, FileReadData> {
    override fun invoke(it: ByteArray): FileReadData = FileReadData.buildFromPaydata(it)
}
