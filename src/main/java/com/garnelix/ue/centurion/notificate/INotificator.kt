/*
 * Contract for turning incoming messages into notifications, and @UnsafeVariance lets the
 * covariant T appear as a callback parameter.
 */
package com.garnelix.ue.centurion.notificate

import com.garnelix.ue.centurion.messaging.IMessage

import io.reactivex.Observable

interface INotificator<out T : INotification> {
    val observeNotification: Observable<INotification>

    fun processNotification(message: IMessage): Boolean
    fun onNotificationReceived(notification: @UnsafeVariance T)
}
