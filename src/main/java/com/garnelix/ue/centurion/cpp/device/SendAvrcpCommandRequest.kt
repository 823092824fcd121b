/*
 * Builds an AVRCPControls set request that forwards one AVRCP command to the device with the given
 * MAC address.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.avrcp.AVRCPCommand
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.utils.MAC

/**
 * This method allows for controlling/ sending AVRCP commands by attached Amperage devices
 */
class SendAvrcpCommandRequest(private val command: AVRCPCommand, private val address: MAC) :
    (CPPSetRequestDSL) -> Unit {
    /**
     * The command code is packed as one byte and followed by the MAC bytes of the device the
     * command is meant for; this order is fixed.
     */
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.AVRCPControls
        dsl.function = Features.AVRCPControls.Functions.SEND_COMMAND
        // toByte keeps only the low 8 bits of the command code, so a code of 0x105 would be sent
        // as 0x05.
        dsl.data = CPPDataPacker()
            .add(command.code.toByte())
            .add(address.bytes)
            .build()
    }
}
