/*
 * Error handler that drops any error, including null, without any action.
 */
package com.garnelix.ue.howhigh.presenters

internal object EqProfileUpdateErrorHandler : (Throwable?) -> Unit {
    override fun invoke(t: Throwable?) = Unit
}
