/*
 * Fills a set-request builder that sets the Alarm snooze, packing the snooze length and the button
 * mask's code as two single bytes.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.alarm.AlarmSnoozeButton
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.cpp.utils.getCode
import unsigned.toUByte

internal class AlarmSnoozeRequest(
    private val minutes: Int,
    private val snoozeButtonMask: AlarmSnoozeButton
) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.Alarm
        execute.function = Features.Alarm.Functions.SET_SNOOZE
        // Minutes come first, then the value getCode returns for the mask; each is narrowed to one
        // unsigned byte, so both must stay within 0..255 to fit.
        execute.data = CPPDataPacker()
                .add(minutes.toUByte())
                .add(getCode(snoozeButtonMask).toUByte())
                .build()
    }
}
