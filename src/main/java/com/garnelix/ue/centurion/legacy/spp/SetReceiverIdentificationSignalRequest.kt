/*
 * Builds a Centurion set request for a receiver's identification signal. Three fields go into one
 * payload: the destination type, the receiver's MAC address and the indication. The command is
 * SetReceiverIdentificationSignal and the result is Acknowledge.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.xup.IndentificationSignal
import com.garnelix.ue.centurion.xup.IndentificationSignalDestinationType

import unsigned.toUByte

/**
 * Set the identification signal for a receiver
 */
internal class SetReceiverIdentificationSignalRequest(
    private val destinationType: IndentificationSignalDestinationType,
    private val receiverAddress: MAC,
    private val indication: IndentificationSignal
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(
        execute: CenturionSetRequestDSL
    ) {
        with(execute) {
            command =
                CenturionCommand.SetReceiverIdentificationSignal
            result =
                CenturionCommand.Acknowledge
            // Fields are packed in call order: destination type, then the MAC bytes, then the
            // indication. Reordering the add calls changes the payload layout.
            data = DataPacker()
                .add(
                    destinationType.code.toUByte()
                )
                .add(
                    receiverAddress.bytes
                )
                .add(
                    indication.code.toUByte()
                )
                .build()
        }
    }
}
