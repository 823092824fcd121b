/*
 * Stores the current time in milliseconds in the app-wide SPP disconnection timestamp for every
 * notification, whether it carries a value, an error or completion.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.centurion.events.ConnectivityEvent

import io.reactivex.Notification

object SppDisconnectionTimeRecorder : (Notification<ConnectivityEvent>) -> Unit {
    override fun invoke(notification: Notification<ConnectivityEvent>) {
        App.sppDeviceDisconnectionTime = System.currentTimeMillis()
    }
}
