package com.garnelix.ue.centurion.messaging

/**
 * Use this interface to create your own notificator to process queue conductor received notification
 *
 */
interface INotificator<T : INotification> {

    /**
     * Try to handle received message from device. If notificator process the notification then
     * it should return true.
     *
     * @param [message] raw byte message received from device
     *
     * @return [Boolean] true - if notification processed
     */
    fun processNotification(message: ByteArray): Boolean

    /**
     * Called when notification received
     *
     * @param [notification] parsed notification entity
     */
    fun onNotificationReceived(notification: T)
}
