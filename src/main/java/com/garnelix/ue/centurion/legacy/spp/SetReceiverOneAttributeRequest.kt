/*
 * Builds a Centurion set request that writes one attribute on one receiver. The payload is the
 * receiver's MAC bytes, an attribute number and the raw value bytes. The command is
 * SetReceiverOneAttribute and the result is Acknowledge.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import com.garnelix.ue.centurion.utils.MAC

/**
 * Set the attribute for one receiver
 */
internal class SetReceiverOneAttributeRequest(
    private val receiverAddress: MAC,
    private val attributeNumber: Int,
    private val value: ByteArray
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(
        execute: CenturionSetRequestDSL
    ) {
        with(execute) {
            command =
                CenturionCommand.SetReceiverOneAttribute
            result =
                CenturionCommand.Acknowledge
            // Order is address, attribute number, value. The value goes last and is added as
            // given.
            data =
                DataPacker()
                    .add(
                        receiverAddress.bytes
                    )
                    .add(
                        attributeNumber.toByte()
                    )
                    .add(
                        value
                    )
                    .build()
        }
    }
}
