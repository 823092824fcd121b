/*
 * Hands the GET_FEATURE_ID reply payload to FeatureListResponseParcel, which builds the List of
 * FeatureInfo for FeaturesBlock's request.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.FeatureInfo
import com.garnelix.ue.centurion.cpp.devicedata.parcel.FeatureListResponseParcel

internal object FeaturesParser : (ByteArray) -> List<FeatureInfo> {

    override fun invoke(payload: ByteArray) =
            FeatureListResponseParcel.parcePayload(payload)

}
