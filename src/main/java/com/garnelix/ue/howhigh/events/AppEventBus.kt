/*
 * A process-wide publish relay; subscribers filter events by class.
 */
package com.garnelix.ue.howhigh.events

import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.centurion.utils.observeOnMainThread
import io.reactivex.Observable

object AppEventBus {

    /**
     * No replay, so subscribers miss events posted before they subscribe.
     */
    private val publisher = PublishRelay.create<AppEvent>()

    fun post(event: AppEvent) = publisher.accept(event)

    fun <T: AppEvent> listen(eventType: Class<T>): Observable<T> = publisher.ofType(eventType)

    inline fun <reified T: AppEvent> listen() = listen(T::class.java)

    /**
     * Delivers the same events on the main thread.
     */
    inline fun <reified T: AppEvent> listenOnUIThread(): Observable<T> = listen<T>().observeOnMainThread()
}
