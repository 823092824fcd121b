/*
 * Error consumer that discards the throwable, with no logging or rethrow.
 */
package com.garnelix.ue.howhigh.presenters

internal object ConnectActionErrorIgnored : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
