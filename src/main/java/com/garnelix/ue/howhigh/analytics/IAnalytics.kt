/*
 * Contract for analytics backends; FirebaseAnalytics implements it, so callers depend only on
 * these four calls.
 */
package com.garnelix.ue.howhigh.analytics

interface IAnalytics {
    fun enableDataCollection(enable: Boolean)
    fun sendEvent(name: String, params: Map<String, Any?>?)
    fun setUserProperty(name: String, value: String?)
    fun setDefaultProperties(params: Map<String, Any>?)
}
