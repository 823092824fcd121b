/*
 * Decides whether an incoming message answers an alarm get request. The message must be a
 * CenturionMessage carrying the ReturnAlarm command code, and the first byte of its payload is
 * compared with the code of the AlarmGetCommand passed in at construction.
 */
package com.garnelix.ue.centurion.legacy.messaging

import com.garnelix.ue.centurion.alarm.AlarmGetCommand
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionMessage
import com.garnelix.ue.centurion.messaging.IMessage
import com.garnelix.ue.centurion.utils.twoBytesToInt
import unsigned.toUByte

class AlarmResponseCheckRule(private val alarmCommand: AlarmGetCommand) : IResponseCheckRule {

    private var expectedCode: Int = CenturionCommand.ReturnAlarm.code
    override fun invoke(message: IMessage): Boolean {
        // The command id is checked first, so first() is reached only for a matching
        // CenturionMessage, and at that point the payload must not be empty; && binds tighter than
        // || inside the parentheses.
        return message is CenturionMessage
                && message.commandId == expectedCode
                // the first payload byte must match the requested alarm command
                && (message.commandId == expectedCode &&
                (message.payload.first() == alarmCommand.code.toUByte())
                        || (expectedCode == CenturionCommand.Acknowledge.code
                        && message.payload.size == 3
                        && message.commandId == twoBytesToInt(message.payload[0], message.payload[1])))
    }
}
