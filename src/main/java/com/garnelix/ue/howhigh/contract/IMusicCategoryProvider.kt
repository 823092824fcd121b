package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.MusicCategory

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Supplies the music categories of one service as a stream that may emit more than one value.
 */
interface IMusicCategoryProvider {
    fun execute(): Flowable<MusicCategory>
}

/**
 * A failing category request completes empty, so it drops only its own category.
 */
fun Single<MusicCategory>.skipError(): Maybe<MusicCategory> = this.toMaybe().onErrorComplete()
