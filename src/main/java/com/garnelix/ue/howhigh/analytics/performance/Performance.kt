package com.garnelix.ue.howhigh.analytics.performance

/**
 * Backend-neutral tracing contract; PerformanceManager fans every call out to all registered
 * implementations.
 */
interface Performance {

    /**
     * Start trace for specified trace name
     * @ traceId - id of the trace
     * @ attribute - attribute which will be added to trace
     */
    fun startTrace(traceId: String, attribute: Pair<String, String>)

    /**
     * Start trace for specified trace name
     * @ traceId - id of the trace
     * @ traceKey - key of trace, used to differentiate same trace
     *              for different things. Used to be able to handle
     *              multiple traces with same id but different key
     * @ attribute - attribute which will be added to trace
     */
    fun startTrace(traceId: String, traceKey:String, attribute: Pair<String, String>)

    /**
     * Stop trace for specified trace id
     * @ traceId - id of the trace
     */
    fun stopTrace(traceId: String)

    /**
     * Stop trace for specified trace id
     * @ traceId - id of the trace
     * @ traceKey - key of trace, used to differentiate same trace
     *              for different things. Used to be able to handle
     *              multiple traces with same id but different key
     */
    fun stopTrace(traceId: String, traceKey:String)

    /**
     * Enable or disable performance collection
     * @ enable - enable performance collection or disable it
     */
    fun enablePerformanceCollection(enable: Boolean)
}
