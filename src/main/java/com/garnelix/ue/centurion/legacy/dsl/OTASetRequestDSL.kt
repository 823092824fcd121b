/*
 * Collects an OTA command, request parameters and a payload in mutable fields; build reads them
 * only when called and wraps the command code and payload in an OTAMessage sent as a Request. Set
 * the fields before calling build.
 */
package com.garnelix.ue.centurion.legacy.dsl

import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.legacy.spp.ota.OTACommand
import com.garnelix.ue.centurion.legacy.spp.ota.OTAMessage
import com.garnelix.ue.centurion.messaging.IMessage
import com.garnelix.ue.centurion.messaging.Request
import com.garnelix.ue.centurion.messaging.RequestParams

internal class OTASetRequestDSL(
    var command: OTACommand = OTACommand.UNKNOWN,
    var params: RequestParams = RequestParams().apply {
        timeout = 3_000
        retryCount = 0
        priority = Priority.Normal
    },
    var data: ByteArray = byteArrayOf()
) {

    fun build(): Request<Unit> {

        val notificationControlRequestParameter = OTAMessage(
            command = command.code,
            payload = data
        )

        // No incoming message is treated as the answer; the request completes without a response
        return Request(
            notificationControlRequestParameter,
            params,
            { _: IMessage -> false },
            { _: IMessage -> }
        )
    }
}
