/*
 * Implements Performance on Firebase Performance Monitoring. Each start creates and starts a
 * Firebase trace, attaches one attribute, and keeps the trace in a map until the matching stop
 * ends it and removes it. Keyless traces are stored under their id, and keyed ones under the id
 * and key joined. A stop call must therefore pass the same id and key that its start used.
 */
package com.garnelix.ue.howhigh.analytics.performance

import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import com.google.firebase.perf.metrics.Trace
import timber.log.Timber

class FirebasePerformance(allowPerformanceCollection: Boolean) : Performance {

    // Key - trace id and trace key.
    // Using traceId for traces without key
    // Using traceId + traceKey for traces with key (e.g. receiver address used as trace key)
    private val traces = HashMap<String, Trace>(TraceName.values().size)

    /**
     * Applies the constructor flag to the shared Firebase instance before any trace is started.
     */
    init {
        Timber.d("Init Firebase performance, is enabled: $allowPerformanceCollection")
        performance.setPerformanceCollectionEnabled(allowPerformanceCollection)
    }

    override fun startTrace(traceId: String, attribute: Pair<String, String>) {
        Timber.d("Firebase performance trace started: $traceId")

        val trace = performance.newTrace(traceId)
        trace.start()
        trace.putAttribute(attribute.first, attribute.second)

        traces[traceId] = trace
    }

    override fun startTrace(traceId: String, traceKey: String, attribute: Pair<String, String>) {
        Timber.d("Firebase performance trace started: $traceId, trace key: $traceKey")

        // The id and key are joined with no separator, so "xup_receiver_connected" and "AA:BB"
        // give "xup_receiver_connectedAA:BB". The Firebase trace itself is still named by traceId
        // alone.
        val key = traceId + traceKey

        val trace = performance.newTrace(traceId)
        trace.start()
        trace.putAttribute(attribute.first, attribute.second)

        traces[key] = trace
    }

    override fun stopTrace(traceId: String) {
        // Stopping an id that has no running trace, or one already stopped, does nothing.
        val trace = traces[traceId]
        if (trace != null) {
            Timber.d("Firebase performance trace stopped: $traceId")
            trace.stop()
            traces.remove(traceId)
        }
    }

    override fun stopTrace(traceId: String, traceKey: String) {
        val trace = traces[traceId + traceKey]
        if (trace != null) {
            Timber.d("Firebase performance trace stopped: $traceId, trace key: $traceKey")
            trace.stop()
            traces.remove(traceId + traceKey)
        }
    }

    override fun enablePerformanceCollection(enable: Boolean) {
        Timber.d("Enable Firebase performance: $enable")
        performance.setPerformanceCollectionEnabled(enable)
    }

    /**
     * Looked up on each use rather than cached in a field.
     */
    private val performance
        get() = Firebase.performance
}
