/*
 * Error handler that ignores any error, including null, and does nothing.
 */
package com.garnelix.ue.howhigh.presenters

internal object EqProfileProviderErrorHandler : (Throwable?) -> Unit {
    override fun invoke(t: Throwable?) = Unit
}
