/*
 * Defines a get request for one alert's info on the AVSAlert feature, where a separate instance is
 * built for each index.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.AlertInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * [Features.AVSAlert.Functions.GET_ALERT_INFO]取得要求定義。
 * @param index リクエスト対象のインデックス。
 */
internal class AlertInfoRequest(private val index: Int) : (CPPGetRequestDSL<AlertInfo>) -> Unit {
    override fun invoke(execute: CPPGetRequestDSL<AlertInfo>) = execute.run {
        feature = Features.AVSAlert
        function = Features.AVSAlert.Functions.GET_ALERT_INFO
        // The index is packed as a single unsigned byte and forms the whole request data,
        // selecting which alert the reply describes.
        data = CPPDataPacker().addUnsignedByte(index).build()
        parser = AlertInfoParser
    }
}
