/*
 * Fills a set request for the FileSystem feature's FILE_CLOSE function. Its only data is the file
 * number, packed as a Short.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class FileCloseRequest (
    private val fileNumber: Int
) : Function1<CPPSetRequestDSL, Unit> {

    override fun invoke(request: CPPSetRequestDSL) {
        request.feature = Features.FileSystem
        request.function = Features.FileSystem.Functions.FILE_CLOSE
        // toShort keeps the low 16 bits, so a fileNumber of 70000 is sent as 4464.
        request.data = CPPDataPacker()
            .add(fileNumber.toShort())
            .build()
    }
}
