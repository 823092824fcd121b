/*
 * Error handler that ignores the throwable and returns Unit, with no logging.
 */
package com.garnelix.ue.howhigh.presenters

internal object PowerOnErrorIgnored : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) = Unit
}
