/*
 * Adapts a DataUnpacker parser to the (IMessage) -> T function that Request takes for
 * CenturionMessage replies.
 */
package com.garnelix.ue.centurion.legacy.dsl

import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionMessage
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import com.garnelix.ue.centurion.messaging.IMessage

class GetDataUnpackerRule<T>(val block: DataUnpacker.() -> T) : (IMessage) -> T {
    /**
     * The block runs with a DataUnpacker over the payload as receiver. Any other message type
     * throws IllegalArgumentException instead of returning a value.
     */
    override fun invoke(message: IMessage) =
        when (message) {
            is CenturionMessage -> block(DataUnpacker(message.payload))
            else -> throw IllegalArgumentException("IMessage is not of CenturionMessage type")
        }
}
