/*
 * Extension helpers that query or act on a speaker by checking its concrete class, its grouping
 * state or its reported type, and return RxJava Single or Completable results. Party-up state
 * prefers the live grouping controller and otherwise asks the device. Firmware updates, battery
 * announcements and snooze masks each pick a path by class or type. Only the OTA helper throws
 * unsupported classes directly; the battery helper emits them as a Completable error.
 */
package com.garnelix.ue.howhigh.utils

import com.garnelix.ue.boom.core.chronicler.DeviceRec
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.alarm.AlarmSnoozeButton
import com.garnelix.ue.centurion.blockparty.BlockPartyState
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.cpp.device.ICPPDevice
import com.garnelix.ue.centurion.cpp.ota.OTAStrettoInteractor
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.FeatureProviderFactory
import com.garnelix.ue.centurion.grouping.GroupingManager
import com.garnelix.ue.centurion.grouping.utils.isEnabled
import com.garnelix.ue.centurion.grouping.utils.toGroupingBroadcasterState
import com.garnelix.ue.centurion.legacy.ILegacyDevice
import com.garnelix.ue.centurion.legacy.ota.OTALegacyInteractor
import com.garnelix.ue.centurion.legacy.spp.LegacySPPDevice
import com.garnelix.ue.centurion.ota.OTAFirmware
import com.garnelix.ue.centurion.ota.OTAInteractor
import com.garnelix.ue.centurion.utils.soundProfile
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.BlockPartyStateChangedEvent

import io.reactivex.Completable
import io.reactivex.Single

fun Device.isPartyUpEnabled(groupingManager: GroupingManager): Single<Boolean> {
    // When the grouping manager has no controller for this address, the state is read from the
    // device's broadcast mode instead.
    return groupingManager.getController(this.address)?.let {
        Single.just(it.broadcasterState.isEnabled())
    } ?: this.getBroadcastMode().map { it.broadcastState.toGroupingBroadcasterState().isEnabled() }
}

fun Device.isDoubleUpEnabled(): Single<Boolean> {
    // Non-legacy devices, and a null status Single, both yield false.
    return (this as? ILegacyDevice)?.getDeviceStreamingStatus()?.map {
        it.isDevicePairedStatus()
    } ?: Single.just(false)
}

fun Device.broadcastBlockPartyStateChanged(state: BlockPartyState) {
    AppEventBus.post(
        BlockPartyStateChangedEvent(
            this,
            state
        )
    )
}

fun Device.getOTAInteractor(
    firmware: OTAFirmware?,
    deviceManager: DeviceManager
): Single<OTAInteractor> {
    // An unsupported class throws at call time instead of returning a failed Single. The firmware,
    // which may be null, is passed through unchanged.
    val ota = when (this) {
        is LegacySPPDevice -> OTALegacyInteractor(this, firmware, deviceManager)
        is ICPPDevice -> OTAStrettoInteractor(this, firmware, deviceManager)
        else -> throw Exception("Unknown device class")
    }

    return Single.just(ota)
}

fun Device.announceBatteryLevel(): Completable {
    // The legacy branch calls announceBatteryLevel on the smart-cast device. CPP devices read
    // battery info and play its matching sound profile.
    return when (this) {
        is LegacySPPDevice -> announceBatteryLevel()
        is CPPDevice -> getBatteryInfo().flatMapCompletable {
            emitSound(it.soundProfile)
        }
        else -> Completable.error(IllegalArgumentException("Device type javaClass is not supported"))
    }
}

fun Device.getAlarmSnoozeMask(): Single<AlarmSnoozeButton> {
    // A failed type lookup becomes Unknown, so the mask falls back to MB.
    return getDeviceType().onErrorReturn { DeviceType.Unknown }.flatMap { deviceType ->
        when (deviceType) {
            DeviceType.MendocinoCR -> Single.just(AlarmSnoozeButton.BT_1_PLUS_MB)
            else -> Single.just(AlarmSnoozeButton.MB)
        }
    }
}

/**
 * True when the record's type, firmware and hardware versions do not support PARTY_UP. A new
 * FeatureProviderFactory is built on each call.
 */
fun DeviceRec.isAdk3(): Boolean =
    !FeatureProviderFactory().getFeatureProvider(type).isFeatureSupported(
        firmwareVersion,
        hardwareVersion,
        Feature.PARTY_UP
    )
