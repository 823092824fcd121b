/*
 * Configures a set request that calls the Alarm STOP function, carrying the continuePlayback flag
 * as its only payload field.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class StopAlarmRequest(
    private val continuePlayback: Boolean
) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.Alarm
        execute.function = Features.Alarm.Functions.STOP
        // The single boolean is the whole payload, so its encoding is the packer's boolean format.
        execute.data = CPPDataPacker()
            .add(continuePlayback)
            .build()
    }
}
