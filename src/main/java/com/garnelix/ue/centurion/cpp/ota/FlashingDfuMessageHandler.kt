/*
 * Answers each device message during firmware flashing. An error indication is acknowledged with
 * an error response of the same code before the stream fails. A data request sends the requested
 * slice of dfu through flashDFU, and any other message yields an empty Observable. The counter Ref
 * carries the position from one call to the next.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.cpp.device.ICPPDevice
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeDataBytesRequestMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeErrorIndMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeErrorResMessage
import com.garnelix.ue.centurion.exception.CenturionException

import io.reactivex.Observable
import io.reactivex.ObservableSource

import kotlin.jvm.internal.Ref

import timber.log.Timber

private class FlashingDfuMessageHandler(
    private val device: ICPPDevice,
    private val counter: Ref.LongRef,
    private val dfu: ByteArray,
    private val bufferSize: Int
) : (StrettoMessage) -> ObservableSource<out Float> {
    override fun invoke(it: StrettoMessage): ObservableSource<out Float> {
        // andThen subscribes to the error only after the error response has completed, so the
        // device gets its acknowledgement before the stream fails.
        return when (it) {
            is UpgradeErrorIndMessage -> device.sendUpgradeData(
                UpgradeErrorResMessage(it.errorCode)
            ).andThen(
                Observable.error(
                    CenturionException(
                        "Stretto error. " +
                                "Error: ${it.errorCode}"
                    )
                )
            )
            is UpgradeDataBytesRequestMessage -> {
                Timber.d("Upgrade data requested. Number: ${it.number}, offset: ${it.offest}")

                // The requested chunk starts at the shifted position; the counter then moves past it
                val offset = counter.element + it.offest

                // With counter 100, offest 20 and number 50, the chunk starts at 120 and the
                // counter becomes 170, which is where the next request's offset is measured from.
                counter.element = offset + it.number

                device.flashDFU(dfu, offset, it.number, bufferSize)
            }

            else -> Observable.empty()
        }
    }
}
