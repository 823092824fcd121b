/*
 * Builds a get request that asks FILE_SIZE for the size of one file. Its data is the file number
 * packed as a Short, and FileSizeParser decodes the reply.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.FileSizeData
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class FileSizeRequest(private val fileNumber: Int) : Function1<CPPGetRequestDSL<FileSizeData>, Unit> {
    override fun invoke(request: CPPGetRequestDSL<FileSizeData>) {
        request.feature = Features.FileSystem
        request.function = Features.FileSystem.Functions.FILE_SIZE
        request.data = CPPDataPacker()
            .add(fileNumber.toShort())
            .build()
        request.parser = FileSizeParser
    }
}
