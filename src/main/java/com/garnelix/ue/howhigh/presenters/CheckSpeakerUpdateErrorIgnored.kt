/*
 * Error handler that drops the throwable without logging or rethrowing it.
 */
package com.garnelix.ue.howhigh.presenters

internal object CheckSpeakerUpdateErrorIgnored : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
