/*
 * Fills a set-request builder that sets the Alarm repeat mode from a boolean, writing feature,
 * function and a two-byte data payload.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class AlarmRepeatRequest(
    private val on: Boolean
) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.Alarm
        execute.function = Features.Alarm.Functions.SET_REPEAT_MODE
        // On maps to 0x7F and off to 0x00, and a fixed 0x00 byte always follows; for example,
        // on=true gives data 7F 00.
        execute.data = CPPDataPacker()
                .add(if (on) 0x7F.toByte() else 0x00.toByte())
                .add(0x00.toByte())
                .build()
    }
}
