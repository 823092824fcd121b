/*
 * Accepts a connected-device-name reply only when it refers to the MAC this rule was built with.
 */
package com.garnelix.ue.centurion.legacy.messaging

import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionMessage
import com.garnelix.ue.centurion.messaging.IMessage
import com.garnelix.ue.centurion.utils.DataUnpacker
import com.garnelix.ue.centurion.utils.MAC

class BPDeviceNameResponseCheckRule(val requestMAC: MAC) : IResponseCheckRule {

    private var expectedCode: Int = CenturionCommand.ReturnConnectedDeviceName.code
    override fun invoke(message: IMessage): Boolean {
        // The generic code check runs first. The payload then needs at least six bytes, taken by a
        // new DataUnpacker, that form a MAC equal to requestMAC; a size of exactly 7 fails, so
        // sizes 6 and 8 pass.
        return DefaultResponseCheckRule(expectedCode).invoke(message)
                && message is CenturionMessage
                && message.payload.size >= 6
                && MAC(DataUnpacker(message.payload).getByteArray(6)) == requestMAC
                && message.payload.size != 7
    }
}
