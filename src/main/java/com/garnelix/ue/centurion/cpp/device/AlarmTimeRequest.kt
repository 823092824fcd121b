/*
 * Fills a set-request builder that sets the Alarm time, packing the given time as one Int field.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class AlarmTimeRequest(
    private val time: Long
) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.Alarm
        execute.function = Features.Alarm.Functions.SET_TIME
        // Long.toInt keeps only the low 32 bits, so a time outside the Int range is not sent
        // intact.
        execute.data = CPPDataPacker()
                .add(time.toInt())
                .build()
    }
}
