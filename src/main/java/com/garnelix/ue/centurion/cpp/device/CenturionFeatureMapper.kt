/*
 * Keeps a two-way map from feature table index to FeatureInfo, and index 0 always holds the Root
 * feature after construction or invalidate. getFeatureIndex scans the values for one whose index
 * equals the requested feature ID and answers with its key through the inverse view, or -1.
 * getFeatureID goes the other way and answers -128 for an unmapped index. getFeature and
 * isFeatureSupported build on getFeatureIndex.
 */
package com.garnelix.ue.centurion.cpp.device

import com.google.common.base.Preconditions
import com.google.common.collect.HashBiMap
import com.garnelix.ue.centurion.cpp.devicedata.FeatureInfo
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Centurion Feature Mapper is a mapper which maps a feature table index to
 * a ID of a feature.
 */
class CenturionFeatureMapper : IFeatureMapper{
    companion object {
        private const val DEFAULT_TYPE = 0
        private const val DEFAULT_VERSION = 1
    }

    // map from index to feature info
    private val featureMap: HashBiMap<Int, FeatureInfo> = HashBiMap.create()

    init {
        invalidate()
    }

    override fun addFeatureMapping(feature: FeatureInfo, featureIndex: Int) {
        // Reusing an index replaces its entry. Because a BiMap keeps values unique, adding a
        // FeatureInfo equal to one already stored under another index throws
        // IllegalArgumentException.
        featureMap[featureIndex] = Preconditions.checkNotNull(feature)
    }

    override fun removeFeatureMapping(featureID: Int) {
        // Removes by table index (the map key), not by the FeatureInfo's own index.
        featureMap.remove(featureID)
    }

    override fun getFeatureIndex(featureID: Int): Int {
        featureMap.forEach {
            if (it.value.index == featureID) {
                // The inverse view gives the key bound to this exact value, so one hash lookup
                // yields the table index.
                return featureMap.inverse().get(it.value) ?: return -1
            }
        }
        return -1
    }

    override fun getFeatureID(index: Int): Int {
        return if (featureMap.containsKey(index)) {
            featureMap[index]?.index ?: -128
        } else {
            -128
        }
    }

    override fun getFeature(featureID: Int): FeatureInfo? {
        // getFeatureIndex runs twice per call, each a linear scan over the entries.
        return if (getFeatureIndex(featureID) != -128) {
            featureMap[getFeatureIndex(featureID)]
        } else null
    }

    override fun isFeatureSupported(featureID: Int): Boolean {
        return getFeature(featureID) != null
    }

    /**
     * Clears every mapping, then reseeds index 0 so the Root feature stays resolvable.
     */
    override fun invalidate() {
        featureMap.clear()
        featureMap[0] = FeatureInfo(
            Features.Root.id,
            0,
            DEFAULT_VERSION
        )
    }

    override fun toString(): String {
        // Prints each entry as name, feature ID, table index, type and version, separated by "; ".
        val stringBuilder = StringBuilder("[")
        featureMap.keys.forEach { key ->
            featureMap[key]?.let {
                stringBuilder
                    .append("Name: ")
                    .append(it.name)
                stringBuilder
                    .append(" ID: ")
                    .append(it.index)
                stringBuilder
                    .append(" Index: ")
                    .append(key)
                stringBuilder
                    .append(" Type: ")
                    .append(it.type)
                stringBuilder
                    .append(" Version: ")
                    .append(it.version)
                stringBuilder.append("; ")
            }
        }
        stringBuilder.append("]")
        return stringBuilder.toString()
    }
}
