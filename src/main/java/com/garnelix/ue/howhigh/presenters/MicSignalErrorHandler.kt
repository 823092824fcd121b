/*
 * Logs a fixed error message; the passed error itself is not logged.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object MicSignalErrorHandler : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        Timber.e("Fails to check mic signal")
    }
}
