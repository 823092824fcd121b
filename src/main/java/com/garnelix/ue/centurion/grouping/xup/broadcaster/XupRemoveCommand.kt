package com.garnelix.ue.centurion.grouping.xup.broadcaster

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.grouping.utils.retryWhenBusy
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.xup.events.ReceiverRemovedEvent
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

class XupRemoveCommand(val device: Device, val targetAddress: MAC) : XupCommand() {
    override val action: Completable by lazy {
        // Errors from the remove request are dropped after busy retries, so success rests only on
        // the removed event, which is listened for before the request is sent.
        Completable.defer {
            val removed = device.observeNotification.ofType(ReceiverRemovedEvent::class.java).filter {
                it.address == targetAddress
            }.take(1L)
                .replay(1)
            val connection = removed.connect()
            device.removeReceiverFromBroadcast(targetAddress).retryWhenBusy().onErrorComplete()
                .andThen(removed.timeout(30000L, TimeUnit.MILLISECONDS).ignoreElements())
                .doFinally { connection.dispose() }
        }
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
