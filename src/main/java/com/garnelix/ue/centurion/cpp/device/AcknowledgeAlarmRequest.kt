/*
 * Configures an alarm acknowledge set request. The constructor flag is captured and packed only
 * when the DSL invokes the builder.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Builds the alarm acknowledge request, with a payload of one packed boolean taken from
 * sendPlayCommand.
 */
internal class AcknowledgeAlarmRequest(
    private val sendPlayCommand: Boolean
) : (CPPSetRequestDSL) -> Unit {
    /**
     * Feature and function select the Alarm acknowledge command. Each invocation builds a fresh
     * payload, so one instance can configure several requests with the same flag.
     */
    override fun invoke(request: CPPSetRequestDSL) {
        request.feature = Features.Alarm
        request.function = Features.Alarm.Functions.ACKNOWLEDGE
        // The flag is the only field, so the payload layout is just this one boolean.
        request.data = CPPDataPacker()
            .add(sendPlayCommand)
            .build()
    }
}
