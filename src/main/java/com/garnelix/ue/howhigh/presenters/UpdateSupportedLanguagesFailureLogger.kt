/*
 * Logs a failed supported-languages update as a warning with the throwable's text only, no stack
 * trace.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object UpdateSupportedLanguagesFailureLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) =
        Timber.w("Update supported languages Failed. Message: $e")
}
