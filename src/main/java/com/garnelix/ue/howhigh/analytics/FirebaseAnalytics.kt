/*
 * Implements IAnalytics by logging each call with Timber and then forwarding it to the Firebase
 * Analytics singleton. The constructor flag switches collection on or off at construction, and
 * enableDataCollection can change it later. Parameter maps become Bundles entry by entry, and a
 * null map is passed on as a null Bundle.
 */
package com.garnelix.ue.howhigh.analytics

import android.os.Bundle

import androidx.core.os.bundleOf

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import timber.log.Timber

/**
 * Adapter class for delivering Analytics info to FireBase
 */
class FirebaseAnalytics(allowDataCollection: Boolean) : IAnalytics {
    init {
       getAnalytics().setAnalyticsCollectionEnabled(allowDataCollection)
    }

    private fun getAnalytics() = Firebase.analytics

    override fun sendEvent(name: String, params: Map<String, Any?>?) {
        Timber.d("Send event: $name - $params")
        getAnalytics().logEvent(name, params?.toBundle())
    }

    override fun setUserProperty(name: String, value: String?) {
        Timber.d("Set user property: $name - $value")
        getAnalytics().setUserProperty(name, value)
    }

    override fun setDefaultProperties(params: Map<String, Any>?) {
        Timber.d("Set default properties: $params")
        getAnalytics().setDefaultEventParameters(
            params?.toBundle()
        )
    }
    override fun enableDataCollection(enable: Boolean) {
        Timber.d("Enable data collection: $enable")
        getAnalytics().setAnalyticsCollectionEnabled(enable)
    }

    /**
     * bundleOf throws IllegalArgumentException for a value type a Bundle cannot hold, so map
     * values must be strings, numbers, booleans, arrays, Parcelables or null.
     */
    private fun Map<String, Any?>.toBundle(): Bundle =
        bundleOf(*map { (key, value) -> key to value }.toTypedArray())
}
