/*
 * SimpleBatchRule joins a new request to the first queued request whose message and params are
 * equal, and reuses that request's result subject. It returns null when there is no such request,
 * so the new request is queued.
 */
package com.garnelix.ue.centurion.messaging

import io.reactivex.Single

class SimpleBatchRule<T> : (Request<T>, Collection<Request<*>>) -> Single<T>? {
    override fun invoke(request: Request<T>, collection: Collection<Request<*>>): Single<T>? {
        val existingRequest = collection.firstOrNull { it.message == request.message && it.params == request.params }
        val existingSubject = existingRequest?.resultSubject
        return if (existingSubject is Single<*>) {
            existingSubject as Single<T>
        } else {
            null
        }
    }
}
