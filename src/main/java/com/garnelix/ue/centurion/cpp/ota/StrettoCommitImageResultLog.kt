/*
 * Logs the command and hex-formatted payload of one Stretto message, held from construction, each
 * time it is invoked.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.utils.toFancyHexString

import io.reactivex.disposables.Disposable

import timber.log.Timber

/**
 * The message is fixed per instance, so each message to be logged needs its own instance.
 */
class StrettoCommitImageResultLog(private val message: StrettoMessage) : (Disposable) -> Unit {
    /**
     * The Disposable argument is unused; only the stored message feeds the text.
     */
    override fun invoke(disposable: Disposable) {
        Timber.d(
            "Send upgrade data with result. Result: UpgradeCompleteIndicateMessage." +
                " Command: ${message.command}" +
                " Payload: ${message.payload.toFancyHexString()}"
        )
    }
}
