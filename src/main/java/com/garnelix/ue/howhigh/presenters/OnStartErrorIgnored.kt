/*
 * Error handler that ignores the throwable and returns Unit, logging nothing.
 */
package com.garnelix.ue.howhigh.presenters

internal object OnStartErrorIgnored : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) = Unit
}
