/*
 * Configures the StrettoUpgrade UPGRADE_COMMAND set request from a connect flag and a block size.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.utils.DataPacker
import unsigned.toUShort

internal class UpgradeCommandRequest(
    private val connect: Boolean,
    private val blockSize: Int
) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.StrettoUpgrade
        execute.function = Features.StrettoUpgrade.Functions.UPGRADE_COMMAND
        // Built with the general DataPacker rather than CPPDataPacker. The payload is the connect
        // boolean followed by blockSize converted to an unsigned short, so 512 becomes a two-byte
        // value.
        execute.data = DataPacker()
            .add(connect)
            .add(blockSize.toUShort())
            .build()
    }
}
