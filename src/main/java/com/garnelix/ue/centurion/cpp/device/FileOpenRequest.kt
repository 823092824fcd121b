/*
 * Fills a set request for the FileSystem feature's FILE_OPEN function. It names the file and the
 * access mode to open it with.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class FileOpenRequest (
    private val fileNumber: Int,
    private val fileAccess: FileAccess
) : Function1<CPPSetRequestDSL, Unit> {

    override fun invoke(request: CPPSetRequestDSL) {
        request.feature = Features.FileSystem
        request.function = Features.FileSystem.Functions.FILE_OPEN
        // Field order is fixed: the file number as a Short, then the access code narrowed to a
        // single Byte, so an access code of 256 would be sent as 0.
        request.data = CPPDataPacker()
            .add(fileNumber.toShort())
            .add(fileAccess.code.toByte())
            .build()
    }
}
