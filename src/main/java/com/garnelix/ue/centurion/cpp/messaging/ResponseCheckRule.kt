/*
 * Predicate for matching a response: it is true only for a CPPMessage whose feature equals the
 * given feature and whose functionId equals the given function.
 */
package com.garnelix.ue.centurion.cpp.messaging

import com.garnelix.ue.centurion.cpp.device.CPPMessage
import com.garnelix.ue.centurion.messaging.IMessage

class ResponseCheckRule(val feature: Int, val function: Int) : (IMessage) -> Boolean {

    override fun invoke(message: IMessage): Boolean {
        return if (message is CPPMessage) {
            message.feature == feature && message.functionId == function
        } else false
    }
}
