/*
 * Fills a set-request builder that sets the Alarm volume, with the volume as its single data
 * field.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import unsigned.toUByte

internal class AlarmVolumeRequest(
    private val volume: Int
) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.Alarm
        execute.function = Features.Alarm.Functions.SET_VOLUME
        // The volume is narrowed to one unsigned byte, so the payload is exactly one byte and
        // values must stay within 0..255.
        execute.data = CPPDataPacker()
                .add(volume.toUByte())
                .build()
    }
}
