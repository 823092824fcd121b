/*
 * Builds a get request that reads bytes from a file through FILE_READ. It attaches FileReadParser
 * so the reply is decoded into FileReadData.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.FileReadData
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class FileReadRequest(
    private val fileNumber: Int,
    private val bytesToRead: Int
) : Function1<CPPGetRequestDSL<FileReadData>, Unit> {
    override fun invoke(request: CPPGetRequestDSL<FileReadData>) {
        request.feature = Features.FileSystem
        request.function = Features.FileSystem.Functions.FILE_READ
        // The file number and then the byte count are each packed as a Short, so a bytesToRead
        // above 32767 wraps; for example, 40000 becomes -25536.
        request.data = CPPDataPacker()
            .add(fileNumber.toShort())
            .add(bytesToRead.toShort())
            .build()
        // Without this parser the typed request would have no way to turn the reply payload into
        // FileReadData.
        request.parser = FileReadParser
    }
}
