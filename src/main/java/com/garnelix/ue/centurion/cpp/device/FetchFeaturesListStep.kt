/*
 * Acts as a paging step for reading the device's feature list: it is given the features returned
 * for one page and either asks the device for the next page or completes with everything
 * collected.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.FeatureInfo
import io.reactivex.Single
import io.reactivex.SingleSource

// Collects one page of features and requests the next page until totalCount is reached.
internal class FetchFeaturesListStep (
        private val featureList: ArrayList<FeatureInfo>,
        private val startIndex: Int,
        private val totalCount: Int,
        private val device: CPPDevice
) : Function1<List<FeatureInfo>, SingleSource<out List<FeatureInfo>>> {

    override fun invoke(features: List<FeatureInfo>): SingleSource<out List<FeatureInfo>> {
        // Appends to the list passed in at construction, so the result holds any entries that were
        // already in it plus this page.
        featureList.addAll(features)
        // The next start is startIndex plus this page's size. With startIndex 0, 10 features and
        // totalCount 25, it fetches from 10; with startIndex 20, 5 features and totalCount 25, it
        // completes.
        return if (startIndex + features.size < totalCount) {
            device.fetchFeaturesList(startIndex + features.size, totalCount)
        } else {
            Single.just(featureList)
        }
    }
}
