/*
 * Points a set request at the alarm snooze function and writes no data bytes.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Stateless, so a single shared object suffices.
 */
internal object SnoozeAlarmRequest : ((CPPSetRequestDSL) -> Unit) {
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.Alarm
        dsl.function = Features.Alarm.Functions.SNOOZE
    }
}
