/*
 * Logs a failure to update EQ support as a warning, with the throwable's text.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object EqSupportedErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        Timber.w("Failed to update is EQ supported. Message: $throwable")
    }
}
