/*
 * Pushes each notification its parent hands to onNotificationReceived into a PublishRelay, which
 * is exposed as observeNotification.
 */
package com.garnelix.ue.centurion.legacy.notification

import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.centurion.notificate.INotification
import io.reactivex.Observable
import timber.log.Timber

open class EmitNotificator<T : INotification>(
        commandId: Int,
        resultParcel: (ByteArray) -> T
) : CenturionNotificator<T>(commandId, resultParcel) {

    /**
     * A PublishRelay delivers only to current subscribers, so events that arrive before a
     * subscription are not replayed, and the relay never terminates.
     */
    private val notificationRelay: PublishRelay<INotification> = PublishRelay.create<INotification>()

    override val observeNotification: Observable<INotification>
        get() = notificationRelay

    override fun onNotificationReceived(notification: T) {
        Timber.d("On notification received. Emit event: $notification")
        notificationRelay.accept(notification)
    }
}
