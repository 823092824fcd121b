/*
 * Turns a response payload into FileSizeData through FileSizeData.buildFromPaydata;
 * FileSizeRequest uses it as its parser.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.FileSizeData

internal object FileSizeParser : Function1<ByteArray, FileSizeData> {
    override fun invoke(it: ByteArray): FileSizeData = FileSizeData.buildFromPaydata(it)
}
