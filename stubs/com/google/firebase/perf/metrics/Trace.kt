// Stand-in for com.google.firebase.perf.metrics.Trace (Firebase Performance, not served): it
// records its start and stop times and attributes in memory and reports them nowhere.
package com.google.firebase.perf.metrics

class Trace(val name: String) {
    private val attributes = HashMap<String, String>()
    var startTimeMs: Long = 0L
        private set
    var stopTimeMs: Long = 0L
        private set

    fun start() {
        startTimeMs = System.currentTimeMillis()
    }

    fun stop() {
        stopTimeMs = System.currentTimeMillis()
    }

    fun putAttribute(attribute: String, value: String) {
        attributes[attribute] = value
    }

    fun getAttribute(attribute: String): String? = attributes[attribute]
}
