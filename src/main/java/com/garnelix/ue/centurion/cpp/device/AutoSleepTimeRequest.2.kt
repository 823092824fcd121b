package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * The sleep time is narrowed to one signed byte, so values outside -128 to 127 wrap.
 */
internal class AutoSleepTimeRequest(
    private val time: Int
) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.setFeature(Features.AutoSleep)
        execute.setFunction(Features.AutoSleep.Functions.SET_SLEEP_TIMER)
        execute.setData(
            CPPDataPacker()
                .add(time.toByte())
                .build()
        )
    }
}
