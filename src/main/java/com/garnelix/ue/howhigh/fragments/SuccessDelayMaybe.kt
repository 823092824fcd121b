/*
 * Builds a Maybe that emits the stored index after the given delay, read as milliseconds.
 */
package com.garnelix.ue.howhigh.fragments

import io.reactivex.Maybe
import io.reactivex.MaybeSource

import java.util.concurrent.TimeUnit

class SuccessDelayMaybe(private val index: Int) : Function1<Long, MaybeSource<out Int>> {
    override fun invoke(delay: Long): MaybeSource<out Int> = Maybe.just(index).delay(delay, TimeUnit.MILLISECONDS)
}
