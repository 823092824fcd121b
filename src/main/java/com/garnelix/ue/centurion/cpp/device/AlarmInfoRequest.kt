/*
 * Defines the get request for alarm parameters on the Alarm feature.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.alarm.AlarmInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * [AlarmInfo]取得要求定義。
 */
internal object AlarmInfoRequest : (CPPGetRequestDSL<AlarmInfo>) -> Unit {
    /**
     * No request data and no cache are set, so only the feature, the function and AlarmInfoParser
     * define this request.
     */
    override fun invoke(execute: CPPGetRequestDSL<AlarmInfo>) = execute.run {
        feature = Features.Alarm
        function = Features.Alarm.Functions.GET_PARAMETERS
        parser = AlarmInfoParser
    }
}
