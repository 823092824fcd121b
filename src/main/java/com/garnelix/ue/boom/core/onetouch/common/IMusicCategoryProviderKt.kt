/*
 * Adds a Single extension that swallows errors, so a failing category Single becomes an empty
 * Maybe.
 */
@file:JvmName("IMusicCategoryProviderKt")

package com.garnelix.ue.boom.core.onetouch.common

import com.garnelix.ue.boom.core.onetouch.common.model.MusicCategory

import io.reactivex.Maybe
import io.reactivex.Single

fun Single<MusicCategory>.skipError(): Maybe<MusicCategory> = this.toMaybe().onErrorComplete()
