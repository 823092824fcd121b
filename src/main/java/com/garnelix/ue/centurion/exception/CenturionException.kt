package com.garnelix.ue.centurion.exception

/**
 * This exception represents anything that might happen
 * during communication with a Centurion device.
 */
open class CenturionException : Exception {

    /**
     * Base for all Centurion communication failures; cause is optional.
     */
    constructor(message: String, cause: Throwable? = null) : super(message, cause)
}
