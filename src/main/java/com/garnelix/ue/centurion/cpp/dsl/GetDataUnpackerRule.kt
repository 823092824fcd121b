/*
 * A function object that turns an IMessage into T by running the stored block on a CPPMessage's
 * payload bytes.
 */
package com.garnelix.ue.centurion.cpp.dsl

import com.garnelix.ue.centurion.cpp.device.CPPMessage
import com.garnelix.ue.centurion.messaging.IMessage

class GetDataUnpackerRule<T> (val block: ByteArray.() -> T) : (IMessage) -> T {
    override operator fun invoke(message: IMessage): T {
        // Any other message type is rejected with an IllegalArgumentException.
        if(message !is CPPMessage)
            throw IllegalArgumentException("IMessage is not of CPPMessage type")
        return message.payload.let(block)
    }
}
