/*
 * Supplies a Throwable callback that takes no action on the error it receives.
 */
package com.garnelix.ue.howhigh.presenters

internal object OutdoorModeErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
    }
}
