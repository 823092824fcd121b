/*
 * Error callback that logs the throwable at error level through Timber.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object UpdateNameErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Update Name Failed")
    }
}
