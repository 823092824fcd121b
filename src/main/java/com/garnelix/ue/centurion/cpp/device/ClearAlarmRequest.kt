/*
 * Alarm clear set request builder. It has the same shape as AcknowledgeAlarmRequest and differs
 * only in its function id and the meaning of its single boolean.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Clears the alarm and says whether playback should continue afterwards.
 */
internal class ClearAlarmRequest(
    private val continuePlayback: Boolean
) : (CPPSetRequestDSL) -> Unit {
    /**
     * A new payload is built on each call, so the same instance can be reused for several
     * requests.
     */
    override fun invoke(request: CPPSetRequestDSL) {
        request.feature = Features.Alarm
        request.function = Features.Alarm.Functions.CLEAR
        // The payload is only the continuePlayback flag, packed as a boolean.
        request.data = CPPDataPacker()
            .add(continuePlayback)
            .build()
    }
}
