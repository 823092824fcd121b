/*
 * Switches the broadcaster into or out of broadcasting for legacy receivers, leaving receiver
 * handling to the base controller. Both overrides read the current broadcast mode, then write a
 * new configuration only when the state differs, copying the existing audio setting so that it is
 * kept. Completable.defer makes the read happen at subscription, not when the Completable is
 * built.
 */
package com.garnelix.ue.centurion.grouping.xup.receiver

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.grouping.xup.XupBaseMemberInfo
import com.garnelix.ue.centurion.grouping.xup.base.BaseXupBLEController
import com.garnelix.ue.centurion.utils.IDeviceInfoCacher
import com.garnelix.ue.centurion.xup.BroadcastConfiguration
import com.garnelix.ue.centurion.xup.BroadcastState
import com.polidea.rxandroidble2.RxBleClient
import io.reactivex.Completable

/**
 * XUP grouping with receivers that are joined and left over their own BLE link (legacy
 * receivers). The broadcaster only has to broadcast; it does not scan for receivers.
 */
internal class XupReceiverBLELegacyController(
    broadcaster: Device,
    rxBleClient: RxBleClient,
    bleDiscoverer: BLEDiscoverer,
    cacher: IDeviceInfoCacher<XupBaseMemberInfo>
) : BaseXupBLEController(broadcaster, rxBleClient, bleDiscoverer, cacher) {

    /**
     * The state that initBroadcastMode compares against and writes.
     */
    override val broadcastingState = BroadcastState.ENABLE_BROADCASTING_ONLY

    /**
     * Turns broadcasting on, keeping the broadcaster's audio setting; nothing is sent when it
     * already broadcasts that way.
     */
    override fun initBroadcastMode(): Completable = Completable.defer {
        getBroadcastMode().flatMapCompletable {
            // A matching state completes at once; for example, a second init call after a
            // successful one sends no write.
            if (it.broadcastState == broadcastingState) {
                Completable.complete()
            } else {
                setBroadcastMode(BroadcastConfiguration(broadcastingState, it.audioSetting))
            }
        }
    }

    /**
     * Turns broadcasting off, keeping the audio setting; nothing is sent when it is already off.
     */
    override fun suspendBroadcastMode(): Completable = Completable.defer {
        getBroadcastMode().flatMapCompletable {
            // The same check as in initBroadcastMode, made against DISABLE.
            if (it.broadcastState == BroadcastState.DISABLE) {
                Completable.complete()
            } else {
                setBroadcastMode(BroadcastConfiguration(BroadcastState.DISABLE, it.audioSetting))
            }
        }
    }
}
