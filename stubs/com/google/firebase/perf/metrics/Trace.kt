// Stand-in for com.google.firebase.perf.metrics.Trace (Firebase Performance, not served): it
// keeps its attributes in memory and reports nothing.
package com.google.firebase.perf.metrics

class Trace(val name: String) {
    private val attributes = HashMap<String, String>()

    fun start() {
    }

    fun stop() {
    }

    fun putAttribute(attribute: String, value: String) {
        attributes[attribute] = value
    }
}
