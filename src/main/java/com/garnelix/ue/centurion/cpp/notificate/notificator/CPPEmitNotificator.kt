/*
 * Pushes each notification that the base class accepts into a relay, and exposes that relay as a
 * stream of notifications. Each received notification is also logged at debug level.
 */
package com.garnelix.ue.centurion.cpp.notificate.notificator

import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.centurion.notificate.INotification
import io.reactivex.Observable
import timber.log.Timber

open class CPPEmitNotificator<T : INotification>(
		featureIndex: Int,
		eventId: Int,
		notificationFunction: (ByteArray) -> T
) : CPPNotificator<T>(featureIndex, eventId, notificationFunction) {


	/**
	 * A PublishRelay never completes or errors, and it sends each value only to current
	 * subscribers, so subscribers that join late miss earlier notifications.
	 */
	private val notificationSubject = PublishRelay.create<INotification>()
	override val observeNotification: Observable<INotification>
		get() = notificationSubject

	override fun onNotificationReceived(notification: T) {
		Timber.d("On notification received. Emit event: $notification")
		notificationSubject.accept(notification)
	}
}
