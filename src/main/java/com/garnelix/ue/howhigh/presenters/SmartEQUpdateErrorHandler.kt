/*
 * Logs a failure to fetch Smart EQ state and custom settings as a warning, with the error
 * attached.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object SmartEQUpdateErrorHandler : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        Timber.w(error, "Error while fetching Smart EQ state and custom settings")
    }
}
