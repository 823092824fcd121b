/*
 * Request extends ConductorRequest with a reply parser and optional cache-check, cache-update and
 * batching rules. Its resultSubject is completed once by the resolver and is what callers
 * subscribe to.
 */
package com.garnelix.ue.centurion.messaging

import com.garnelix.ue.centurion.cache.Cacher
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

open class Request<T>(
    message: IMessage,
    params: RequestParams,
    expectedResult: (IMessage) -> Boolean,
    var resultParser: (IMessage) -> T,
    var cacheCheckRule: ((Cacher) -> T?)? = null,
    var cacheUpdateRule: ((T, Cacher) -> Unit)? = null,
    var batchingRule: ((Request<T>, Collection<Request<*>>) -> Single<T>?)? = null
) : ConductorRequest(
    message,
    expectedResult,
    params) {
    internal val resultSubject = SingleSubject.create<Any>()
}
