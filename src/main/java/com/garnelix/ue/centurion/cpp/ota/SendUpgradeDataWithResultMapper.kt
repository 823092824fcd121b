/*
 * Passes each incoming message through unchanged unless it is an error indication. For an
 * UpgradeErrorIndMessage, it first sends an UpgradeErrorResMessage with the same error code. Only
 * after that send completes does it emit a CenturionException that names the code.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.cpp.device.ICPPDevice
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeErrorIndMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeErrorResMessage
import com.garnelix.ue.centurion.exception.CenturionException

import io.reactivex.Observable
import io.reactivex.ObservableSource

class SendUpgradeDataWithResultMapper(private val device: ICPPDevice) : (StrettoMessage) -> ObservableSource<out StrettoMessage> {
    override fun invoke(it: StrettoMessage): ObservableSource<out StrettoMessage> = when (it) {
        is UpgradeErrorIndMessage -> device.sendUpgradeData(
                UpgradeErrorResMessage(it.errorCode)
        ).andThen(Observable.error<StrettoMessage>(CenturionException("Stretto error. " +
                "Error: ${it.errorCode}")))
        else -> Observable.just(it)
    }
}
