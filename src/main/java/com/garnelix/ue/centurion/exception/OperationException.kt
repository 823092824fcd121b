/*
 * Base CenturionException for failed device operations, with optional cause.
 */
package com.garnelix.ue.centurion.exception

open class OperationException : CenturionException {
    constructor(message: String, cause: Throwable? = null) : super(message, cause)
}
