/*
 * Defines the get request for the alarm time and state.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.alarm.AlarmState
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * アラーム状態取得要求定義。
 */
internal object AlarmStateRequest : (CPPGetRequestDSL<AlarmState>) -> Unit {
    /**
     * Sets each field directly rather than through run, and adds no request data or cache, leaving
     * AlarmStateParser to decode the reply.
     */
    override fun invoke(execute: CPPGetRequestDSL<AlarmState>) {
        execute.feature = Features.Alarm
        execute.function = Features.Alarm.Functions.GET_TIME_AND_STATE
        execute.parser = AlarmStateParser
    }
}
