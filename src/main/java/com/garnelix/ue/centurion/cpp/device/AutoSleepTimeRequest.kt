package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Configures a get request reading the auto sleep timer; the reply is decoded into an Int by
 * AutoSleepTimeParser.
 */
object AutoSleepTimeRequest : (CPPGetRequestDSL<Int>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<Int>) {
        request.apply {
            feature = Features.AutoSleep
            function = Features.AutoSleep.Functions.GET_SLEEP_TIMER
            parser = AutoSleepTimeParser
        }
    }
}
