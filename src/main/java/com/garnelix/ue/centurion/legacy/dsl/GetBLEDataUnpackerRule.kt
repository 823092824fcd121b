/*
 * Adapts a DataUnpacker parser to a (IMessage) -> T function for BLEMessage replies.
 * withBLEDataUnpacker is the short way to build one.
 */
package com.garnelix.ue.centurion.legacy.dsl

import com.garnelix.ue.centurion.legacy.ble.BLEMessage
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import com.garnelix.ue.centurion.messaging.IMessage

class GetBLEDataUnpackerRule<T>(val block: DataUnpacker.() -> T) : (IMessage) -> T {
    /**
     * A DataUnpacker over the payload is passed as the receiver of block. Any message that is not
     * a BLEMessage throws IllegalArgumentException.
     */
    override fun invoke(message: IMessage) =
        when (message) {
            is BLEMessage -> block(DataUnpacker(message.payload))
            else -> throw IllegalArgumentException("IMessage is not of CenturionMessage type")
        }
}


/**
 * Only wraps the block; nothing is parsed until the rule is invoked.
 */
fun <T> withBLEDataUnpacker(block: DataUnpacker.() -> T) =
    GetBLEDataUnpackerRule(block)
