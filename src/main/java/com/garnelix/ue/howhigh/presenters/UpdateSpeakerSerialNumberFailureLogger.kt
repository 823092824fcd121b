/*
 * Logs a failed serial-number update as an error, with its throwable.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object UpdateSpeakerSerialNumberFailureLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = Timber.e(e, "Update SerialNumber Failed")
}
