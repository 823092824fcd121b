/*
 * Turns a GET_FEATURE reply payload into a FeatureInfo through FeatureInfo.buildFromPaydata.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.FeatureInfo

internal object FeatureParser : (ByteArray) -> FeatureInfo {

    override fun invoke(payload: ByteArray) =
            FeatureInfo.buildFromPaydata(payload)
}
