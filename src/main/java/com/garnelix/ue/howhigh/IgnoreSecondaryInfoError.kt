/*
 * Error callback that discards secondary info failures; PrimaryInfoHandler subscribes with it.
 */
package com.garnelix.ue.howhigh

internal object IgnoreSecondaryInfoError : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {}
}
