/*
 * Error handler that drops any error, including null, without logging.
 */
package com.garnelix.ue.howhigh.presenters

internal object UpdateFromDeviceErrorHandler : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) = Unit
}
