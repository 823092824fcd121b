/*
 * Returns true for every delay except -1, the no-play marker.
 */
package com.garnelix.ue.howhigh.fragments

object SuccessDelayCheck : Function1<Long, Boolean> {
    override fun invoke(delay: Long): Boolean = delay != -1L
}
