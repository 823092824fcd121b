package com.garnelix.ue.centurion.cpp.notificate.notificator

import com.garnelix.ue.centurion.cpp.device.CPPMessage
import com.garnelix.ue.centurion.messaging.IMessage
import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.notificate.INotificator

/**
 * [INotificator] implementation for CPP protocol.
 * uses [feature] and [functionId] to check if message is of type current notificator.
 */
abstract class CPPNotificator<T : INotification>(
		protected val feature: Int,
		protected val functionId: Int,
		protected val resultParcel: (ByteArray) -> T
) : INotificator<T> {
	/**
	 * Returns true when the message belongs to this feature and function, even if no notification
	 * is raised.
	 */
	override fun processNotification(message: IMessage): Boolean {
		if (message !is CPPMessage) {
			return false
		}

		if (message.feature != feature || message.functionId != functionId) {
			return false
		}

		// Only messages with swId 0 are parsed and raised; others with the same feature and
		// function are claimed but dropped.
		if (message.swId == 0) {
			onNotificationReceived(resultParcel(message.payload))
		}
		return true
	}
}
