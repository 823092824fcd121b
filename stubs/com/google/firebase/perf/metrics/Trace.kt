// Stand-in for com.google.firebase.perf.metrics.Trace (Firebase Performance, not served): it
// reports nothing.
package com.google.firebase.perf.metrics

class Trace(val name: String) {
    fun start() {
    }

    fun stop() {
    }

    /**
     * Drops the attribute, which Firebase keeps on the trace.
     */
    fun putAttribute(attribute: String, value: String) {
    }
}
