/*
 * Turns typed requests into Singles of their result, with a replaceable cacher.
 */
package com.garnelix.ue.centurion.messaging

import com.garnelix.ue.centurion.cache.Cacher
import io.reactivex.Single

interface IRequestResolver {

    var cacher: Cacher

    fun <T> executeCommand(request: Request<T>): Single<T>

    fun close()
}
