/*
 * Error consumer that logs a failed active source update at error level via Timber.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object UpdateActiveSourceFailureLogger : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) = Timber.e(error, "Update active source failed")
}
