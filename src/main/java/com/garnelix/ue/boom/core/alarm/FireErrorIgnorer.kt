/*
 * Error handler for fire actions that swallows every error without logging.
 */
package com.garnelix.ue.boom.core.alarm

internal object FireErrorIgnorer : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        // Errors are ignored.
    }
}
