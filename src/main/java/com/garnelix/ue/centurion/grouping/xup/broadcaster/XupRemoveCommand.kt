package com.garnelix.ue.centurion.grouping.xup.broadcaster

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.grouping.utils.andThenAwait
import com.garnelix.ue.centurion.grouping.utils.retryWhenBusy
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.xup.events.ReceiverRemovedEvent
import io.reactivex.Completable

class XupRemoveCommand(val device: Device, val targetAddress: MAC) : XupCommand() {
    override val action: Completable by lazy {
        // Errors from the remove request are dropped after busy retries, so success rests only on
        // the removed event, which is listened for before the request is sent.
        device.removeReceiverFromBroadcast(targetAddress).retryWhenBusy().onErrorComplete()
            .andThenAwait(device.observeNotification.ofType(ReceiverRemovedEvent::class.java).filter {
                it.address == targetAddress
            }, 30000L)
    }

    /**
     * Equality by device and target, so the queue treats repeated removes of one receiver as one
     * command.
     */
    override fun equals(other: Any?): Boolean = other != null &&
            other is XupRemoveCommand &&
            device == other.device &&
            targetAddress == other.targetAddress

    override fun hashCode(): Int = device.hashCode() * 31 + targetAddress.hashCode()

}
