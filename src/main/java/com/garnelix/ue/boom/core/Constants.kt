/*
 * Holds constants shared across the core package; at present this is only the built-in MAC filter
 * set, which is empty.
 */
package com.garnelix.ue.boom.core

object Constants {
    /**
     * Built-in MAC filters merged with the ones the web service sends; the discoverer only logs
     * them, so none are built in.
     */
    val defaultMACFilter: Set<String> = emptySet()
}
