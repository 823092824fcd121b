/*
 * Error handler that discards playback errors, neither logging nor rethrowing them.
 */
package com.garnelix.ue.boom.core.alarm

internal object PlaybackErrorIgnorer : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        // Errors are ignored.
    }
}
