package com.garnelix.ue.centurion

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object CenturionEventBus {
    /**
     * A PublishSubject keeps nothing, so events posted before anyone subscribes are lost.
     */
    private val publisher = PublishSubject.create<Any>()

    /**
     * Pass any event down to event listeners.
     */
    fun post(event: Any) {
        publisher.onNext(event)
    }

    /**
     * Subscribe to event bus events of specific type.
     */
    fun <T> listen(eventType: Class<T>): Observable<T> = publisher.ofType<T>(eventType)

    inline private fun <reified T> listen(): Observable<T> = listen(T::class.java)

    /**
     * Same type filter as listen, but items are delivered on the Android main thread.
     */
    inline private fun <reified T> listenOnUIThread(): Observable<T> = listen<T>().observeOnMainThread()
}
