package com.garnelix.ue.centurion.cpp.devicedata

import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

/**
 * Holds a feature index, its type and the version.
 *
 */
class FeatureInfo
/**
 * Class Constructor.
 */
    (
    val index: Int,
    val type: Int,
    val version: Int
)
{
    companion object
    {
        // ******************************************************************
        // Public methods.
        // ******************************************************************
        /**
         * Builds a FeatureInfo object.
         *
         * @param paydata
         * The paydata to build the object from.
         *
         * @return The FeatureInfo object.
         */
        fun buildFromPaydata(paydata: ByteArray): FeatureInfo
        {
            val unpacker = CPPDataUnpacker(paydata)
            // Three unsigned bytes in order: index, type, version. Each field is therefore limited
            // to 0 to 255.
            return FeatureInfo(unpacker.uByte, unpacker.uByte, unpacker.uByte)
        }
    }


    /** The name of the feature at this index, "NaN" if unknown. */
    val name: String
        get()
        {
            // The lookup runs twice; the null check guards the second call. A missing feature or a
            // null name both give "NaN".
            return if (Features.getFeature(index) != null)
            {
                Features.getFeature(index)!!.name ?: "NaN"
            } else "NaN"
        }
}
