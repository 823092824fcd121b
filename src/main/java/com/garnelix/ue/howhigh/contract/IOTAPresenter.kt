/*
 * Presenter contract for the update screen, extending the reconnection presenter with update,
 * close, done, retry, cancel and later callbacks.
 */
package com.garnelix.ue.howhigh.contract

interface IOTAPresenter : IDeviceReconnectionPresenter {
    fun onUpdateClicked()
    fun close()
    fun onDoneClicked()
    fun onRetryOTAClicked()
    fun onCancelUpdateClicked()
    fun onLaterOTAClicked()
}
