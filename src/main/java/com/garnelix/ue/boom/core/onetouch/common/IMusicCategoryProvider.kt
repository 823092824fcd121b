/*
 * Declares a provider whose execute call streams MusicCategory values as an RxJava Flowable.
 */
package com.garnelix.ue.boom.core.onetouch.common

import com.garnelix.ue.boom.core.onetouch.common.model.MusicCategory

import io.reactivex.Flowable

interface IMusicCategoryProvider {
    fun execute(): Flowable<MusicCategory>
}
