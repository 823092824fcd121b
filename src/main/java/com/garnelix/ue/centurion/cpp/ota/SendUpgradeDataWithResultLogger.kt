/*
 * When handed a Disposable, logs the command and the hex-formatted payload of the message given at
 * construction; the Disposable itself is ignored.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.utils.toFancyHexString

import io.reactivex.disposables.Disposable

import timber.log.Timber

class SendUpgradeDataWithResultLogger(private val message: StrettoMessage) :
    (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        Timber.d("Send upgrade data with result. Result: ${StrettoMessage::class.java.simpleName}. " +
                "Command: ${message.command} Payload: ${message.payload.toFancyHexString()}")
    }
}
