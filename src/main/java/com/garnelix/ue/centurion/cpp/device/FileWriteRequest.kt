/*
 * Fills a set request for the FileSystem feature's FILE_WRITE function. It packs the file number,
 * then a byte count, then the raw bytes.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class FileWriteRequest (
    private val fileNumber: Int,
    private val bytesToWrite: Int,
    private val fileData: ByteArray
) : Function1<CPPSetRequestDSL, Unit> {

    override fun invoke(request: CPPSetRequestDSL) {
        request.feature = Features.FileSystem
        request.function = Features.FileSystem.Functions.FILE_WRITE
        // Unlike the file number, bytesToWrite is passed as an Int without narrowing, and it is
        // not checked against fileData.size.
        request.data = CPPDataPacker()
            .add(fileNumber.toShort())
            .add(bytesToWrite)
            .add(fileData)
            .build()
    }
}
