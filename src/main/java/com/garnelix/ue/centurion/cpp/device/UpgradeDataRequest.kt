/*
 * Configures the StrettoUpgrade UPGRADE_DATA set request that carries one upgrade command together
 * with its data.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.ota.StrettoCommand
import com.garnelix.ue.centurion.utils.DataPacker
import unsigned.toUByte
import unsigned.toUShort

internal class UpgradeDataRequest(
    private val command: StrettoCommand,
    private val length: Int,
    private val commandData: ByteArray
) : (CPPSetRequestDSL) -> Unit {

    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.StrettoUpgrade
        execute.function = Features.StrettoUpgrade.Functions.UPGRADE_DATA
        // Layout: command code as one unsigned byte, length as an unsigned short, then the raw
        // commandData bytes. The length is taken from the constructor argument, not computed from
        // commandData.size.
        execute.data = DataPacker()
            .add(command.code.toUByte())
            .add(length.toUShort())
            .add(commandData)
            .build()
    }
}
