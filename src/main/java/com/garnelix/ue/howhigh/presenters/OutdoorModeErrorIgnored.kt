/*
 * Error handler that ignores the throwable and returns Unit without logging.
 */
package com.garnelix.ue.howhigh.presenters

internal object OutdoorModeErrorIgnored : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) = Unit
}
