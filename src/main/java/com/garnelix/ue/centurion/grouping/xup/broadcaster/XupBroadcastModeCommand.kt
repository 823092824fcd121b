package com.garnelix.ue.centurion.grouping.xup.broadcaster

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.cpp.notificate.notification.BroadcastModeChangeEvent
import com.garnelix.ue.centurion.grouping.utils.retryWhenBusy
import com.garnelix.ue.centurion.xup.BroadcastConfiguration
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

/**
 * A [XupCommand] that transitions the broadcaster device to a new [BroadcastConfiguration].
 *
 * If the broadcast state has changed:
 * 1. Issues [Device.setBroadcastMode].
 * 2. Waits up to [DATA_UPDATE_TIMEOUT] ms for the matching [BroadcastModeChangeEvent] notification.
 *
 * If only the audio mode has changed (broadcast state is the same):
 * 1. Issues [Device.setBroadcastMode] directly; completion of the write is treated as
 *    sufficient to complete this command.
 *
 * If nothing has changed, [Completable.complete] is returned immediately.
 *
 * @property device The broadcaster [Device] to execute the command on.
 * @property broadcastConfiguration The desired [BroadcastConfiguration] for the broadcaster device.
 */
class XupBroadcastModeCommand(
    val device: Device,
    val broadcastConfiguration: BroadcastConfiguration
) : XupCommand() {

    /**
     * Lazy, so the device is first read when the action is first accessed, and later accesses
     * reuse the same Completable.
     */
    override val action: Completable by lazy {
        // Reads the current mode first so a write is issued only when something differs; a busy
        // device is retried before the comparison.
        device.getBroadcastMode().retryWhenBusy().flatMapCompletable { deviceModeConfig ->
            when {
                // A state change is confirmed by a notification; the audio setting is sent
                // together with it in the same write.
                broadcastConfiguration.broadcastState != deviceModeConfig.broadcastState -> {
                    // set the broadcast mode and wait for the matching broadcast mode change notification
                    device.setBroadcastMode(
                        broadcastConfiguration.broadcastState,
                        broadcastConfiguration.audioSetting
                    ).retryWhenBusy().onErrorComplete().andThen(Completable.defer{
                        // Subscribed only after the write completes; with the write error
                        // swallowed, a missing event fails with a timeout after 4 s.
                        device.observeNotification
                            .ofType(BroadcastModeChangeEvent::class.java)
                            .filter { it.state == broadcastConfiguration.broadcastState }
                            .take(1)
                            .timeout(DATA_UPDATE_TIMEOUT,TimeUnit.MILLISECONDS).ignoreElements()

                    })
                }

                // Reached only when the state already matches; no notification is awaited, so
                // success means only that the write returned.
                broadcastConfiguration.audioSetting != deviceModeConfig.audioSetting -> {
                    // set the broadcast audio mode
                    device.setBroadcastMode(
                        broadcastConfiguration.broadcastState,
                        broadcastConfiguration.audioSetting
                    ).retryWhenBusy()

                }

                else -> {
                    // Nothing differs, so no write is sent to the device.
                    Completable.complete()
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean = other is XupBroadcastModeCommand
            && device == other.device
            && broadcastConfiguration == other.broadcastConfiguration

    override fun hashCode(): Int {
        var result = device.hashCode()
        result = 31 * result + broadcastConfiguration.hashCode()
        return result
    }

}
