/*
 * Declares a two-way lookup between feature IDs and indexes, plus FeatureInfo retrieval by ID,
 * support checks, adding and removing mappings, and invalidation.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.FeatureInfo

interface IFeatureMapper {

    fun getFeatureID(index: Int): Int

    fun getFeatureIndex(featureID: Int): Int

    fun getFeature(featureID: Int): FeatureInfo?

    fun isFeatureSupported(featureID: Int): Boolean

    fun addFeatureMapping(feature: FeatureInfo, featureIndex: Int)

    fun removeFeatureMapping(featureID: Int)

    fun invalidate()
}
