/*
 * Logs an error from ending Party Up at debug level; a null error prints as "null".
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object PartyUpEndErrorHandler : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        Timber.d("Error while ending Party Up: $error")
    }
}
