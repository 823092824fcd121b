/*
 * Decodes a count-prefixed list of feature records into FeatureInfo objects, kept in payload
 * order, and returns them as one list.
 */
package com.garnelix.ue.centurion.cpp.devicedata.parcel

import com.garnelix.ue.centurion.cpp.devicedata.FeatureInfo
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class FeatureListResponseParcel : IResponseParcel<List<FeatureInfo>> {

    override fun parce(bytes: ByteArray): List<FeatureInfo> {
        return parcePayload(bytes)
    }

    companion object {
        fun parcePayload(bytes: ByteArray): List<FeatureInfo> {
            val unpacker = CPPDataUnpacker(bytes)
            // The leading unsigned count byte, from 0 to 255, sets how many records follow; 0
            // gives an empty list.
            val count = unpacker.unsignedByte.toInt()
            val featuresList = ArrayList<FeatureInfo>()
            // Each record is read as a short id, then a support flag byte, then a risk level byte.
            for (i in 0 until count) {
                val featureId = unpacker.short.toInt()
                val supportFlag = unpacker.unsignedByte.toInt()
                val riskLevel = unpacker.unsignedByte.toInt()
                featuresList.add(FeatureInfo(featureId, supportFlag, riskLevel))
            }
            return featuresList
        }
    }
}
