/*
 * Configures an XUp broadcaster request that sets a speaker identification signal for one
 * receiver.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.xup.IndentificationSignal
import com.garnelix.ue.centurion.xup.IndentificationSignalDestinationType
import unsigned.toUByte

internal class ReceiverIdentificationSignalRequest(
    private val destinationType: IndentificationSignalDestinationType,
    private val receiverAddress: MAC,
    private val indication: IndentificationSignal) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.XUpBroadcaster
        execute.function = Features.XUpBroadcaster.Functions.SetSpeakerIndentificationSignal
        // The payload is, in order, the destination-type code as one unsigned byte, the receiver
        // MAC's bytes, and the indication code as one unsigned byte. With a six-byte address this
        // makes eight bytes.
        execute.data = CPPDataPacker()
            .add(destinationType.code.toUByte())
            .add(receiverAddress.bytes)
            .add(indication.code.toUByte())
            .build()
    }
}
