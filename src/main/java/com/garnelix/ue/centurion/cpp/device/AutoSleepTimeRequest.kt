/*
 * Builds the get and set commands for the AutoSleep feature: the object fills a get request with
 * the sleep-timer read function and AutoSleepTimeParser, while Set fills a set request with the
 * write function and a one-byte payload.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

object AutoSleepTimeRequest : (CPPGetRequestDSL<Int>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<Int>) {
        request.apply {
            feature = Features.AutoSleep
            function = Features.AutoSleep.Functions.GET_SLEEP_TIMER
            parser = AutoSleepTimeParser
        }
    }

    class Set(
        private val time: Int
    ) : (CPPSetRequestDSL) -> Unit {
        override fun invoke(execute: CPPSetRequestDSL) {
            execute.feature = Features.AutoSleep
            execute.function = Features.AutoSleep.Functions.SET_SLEEP_TIMER
            // time is narrowed with toByte, so only its low eight bits are sent; a time of 300
            // goes out as 44.
            execute.data = CPPDataPacker()
                    .add(time.toByte())
                    .build()
        }
    }
}
