/*
 * Error callback that logs the throwable with a fixed message at error level.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object UpdateLanguageErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable){ Timber.e(e, "Update Language Failed") }
}
