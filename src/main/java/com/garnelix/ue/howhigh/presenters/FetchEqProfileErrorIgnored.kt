package com.garnelix.ue.howhigh.presenters

/**
 * Drops EQ profile fetch errors silently; callers see no failure signal.
 */
internal object FetchEqProfileErrorIgnored : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
