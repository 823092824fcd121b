/*
 * Logs a failed update of the xupdouble option's visibility as an error, with the throwable.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object UpdateXUPDoubleUpFailureLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) =
        Timber.e(e, "Failed update visibility of xupdouble option")
}
