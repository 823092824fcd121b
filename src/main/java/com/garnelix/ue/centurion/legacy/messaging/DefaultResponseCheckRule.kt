/*
 * Matches a reply by its command code, and also accepts acknowledge messages that name the command
 * they acknowledge.
 */
package com.garnelix.ue.centurion.legacy.messaging

import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionMessage
import com.garnelix.ue.centurion.messaging.IMessage
import com.garnelix.ue.centurion.utils.twoBytesToInt

class DefaultResponseCheckRule(val expectedCode: Int) : IResponseCheckRule {

    override fun invoke(message: IMessage): Boolean {
        // When an Acknowledge code is expected, a message also matches if its payload is exactly
        // three bytes and its commandId equals twoBytesToInt of the first two.
        return message is CenturionMessage
                && (message.commandId == expectedCode
                || (expectedCode == CenturionCommand.Acknowledge.code
                && message.payload.size == 3
                && message.commandId == twoBytesToInt(message.payload[0], message.payload[1])))
    }
}
