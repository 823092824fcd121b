// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which no
// registry here serves. Only the members the app calls; traces are kept in memory and sent nowhere.
package com.google.firebase.perf

import com.google.firebase.perf.metrics.Trace

class FirebasePerformance private constructor() {

    /**
     * Starts false here; Firebase Performance collects by default unless it is turned off.
     */
    var isPerformanceCollectionEnabled: Boolean = false
        private set

    fun setPerformanceCollectionEnabled(enable: Boolean) {
        isPerformanceCollectionEnabled = enable
    }

    fun newTrace(traceName: String): Trace = Trace(traceName)

    companion object {
        private val performance by lazy { FirebasePerformance() }

        @JvmStatic
        fun getInstance(): FirebasePerformance = performance
    }
}
