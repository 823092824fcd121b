/*
 * Fills a set-request builder that sets the Alarm no-stream timeout, with the timeout as the only
 * data field.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import unsigned.toUShort

internal class AlarmNoStreamTimeoutRequest(
    private val timeout: Int
) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.Alarm
        execute.function = Features.Alarm.Functions.SET_NO_STREAM_TIMEOUT
        // The timeout is narrowed to an unsigned 16-bit value, so callers must keep it within
        // 0..65535 for it to fit this field.
        execute.data = CPPDataPacker()
                .add(timeout.toUShort())
                .build()
    }
}
