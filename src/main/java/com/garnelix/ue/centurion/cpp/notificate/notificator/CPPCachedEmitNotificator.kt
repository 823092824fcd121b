/*
 * Caches the value of each matching notification, with the current time in milliseconds, under a
 * fixed cache key and type, then passes the notification to the parent class to be emitted to
 * subscribers.
 */
package com.garnelix.ue.centurion.cpp.notificate.notificator

import com.garnelix.ue.centurion.cache.CacheProperty
import com.garnelix.ue.centurion.cache.Cacher
import com.garnelix.ue.centurion.cpp.notificate.notification.PropertyChangedEvent

class CPPCachedEmitNotificator<V, T : PropertyChangedEvent<V>>(
		featureIndex: Int,
		eventId: Int,
		private val cacher: Cacher,
		private val cacheProperty: CacheProperty,
		notificationFunction: (ByteArray) -> T
) : CPPEmitNotificator<T>(featureIndex, eventId, notificationFunction) {

	override fun onNotificationReceived(notification: T) {
		// The cache is written before the parent emits, so the cache holds the new value by the
		// time subscribers are called.
		cacher.updateEntity(cacheProperty.key, cacheProperty.type, System.currentTimeMillis(), notification.value as Any)
		super.onNotificationReceived(notification)
	}
}
