package com.garnelix.ue.centurion.grouping.xup.broadcaster

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.grouping.utils.andThenAwait
import com.garnelix.ue.centurion.grouping.utils.retryWhenBusy
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.xup.BroadcastAudioMode
import com.garnelix.ue.centurion.xup.events.ReceiverAddedEvent
import io.reactivex.Completable

/**
 * A [XupCommand] that adds a receiver device to the active broadcast stream.
 *
 * Completes when the matching [ReceiverAddedEvent] notification is received, or with a
 * [TimeoutException] if [TIMEOUT] ms elapses first.
 *
 * @property device The broadcaster [Device] to execute the command on.
 * @property targetAddress The [MAC] of the receiver device to add.
 * @property mode The [BroadcastAudioMode] mode to assign to the receiver device.
 */
class XupAddCommand(val device: Device, val targetAddress: MAC, val mode: BroadcastAudioMode) :
    XupCommand() {

    override val action: Completable by lazy {

            // A failed add request is swallowed, so the command then waits the full 30 s and fails
            // with a timeout if no event arrives.
            // The notification stream is subscribed before the add request is sent, so an event
            // sent while the request is still completing is kept.
            device.addReceiverToBroadcast(targetAddress,mode).retryWhenBusy().onErrorComplete()
                .andThenAwait(device.observeNotification
                    .ofType(ReceiverAddedEvent::class.java)
                    .filter { it.address == targetAddress }, TIMEOUT)

    }

    /**
     * Equality covers every constructor field, so two adds of the same receiver with the same mode
     * count as the same command.
     */
    override fun equals(other: Any?): Boolean = other is XupAddCommand
            && device == other.device
            && targetAddress == other.targetAddress
            && mode == other.mode

    /**
     * Uses the same fields as equals, combined with the usual 31 multiplier, so equal commands
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = device.hashCode()
        result = 31 * result + targetAddress.hashCode()
        result = 31 * result + mode.hashCode()
        return result
    }

}
