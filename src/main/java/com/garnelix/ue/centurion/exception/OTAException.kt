/*
 * Base CenturionException for OTA failures, with an optional underlying cause.
 */
package com.garnelix.ue.centurion.exception

open class OTAException : CenturionException {
    constructor(message: String, cause: Throwable? = null) : super(message, cause)
}
