/*
 * Helpers for legacy devices. They provide fallbacks when a speaker rejects a command as
 * unrecognized, and they convert charging info into user-facing battery values. They also give
 * two-way maps between protocol codes and EQ settings, snooze buttons and sound profiles, plus a
 * guard that runs code only on legacy devices. Each code map has a reverse map, and the two must
 * agree in both directions.
 */
package com.garnelix.ue.centurion.legacy.utils

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.alarm.AlarmSnoozeButton
import com.garnelix.ue.centurion.devicedata.BatteryChargingState
import com.garnelix.ue.centurion.devicedata.SoundProfile
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.exception.MessageErrorResultException
import com.garnelix.ue.centurion.legacy.ILegacyDevice
import com.garnelix.ue.centurion.legacy.devicedata.AckResponse
import com.garnelix.ue.centurion.legacy.devicedata.ChargingInfo
import com.garnelix.ue.centurion.utils.batteryLevelToUserSOC

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.SingleSource

// Falls back to block when the device reports the command as unrecognized
internal fun <T> Single<T>.doOnUnsupported(block: () -> SingleSource<T>): Single<T> {
    // block is invoked inside the error handler, so the fallback source is built only after the
    // failure, never up front.
    return onErrorResumeNext { throwable ->
        when {
            // Only the unrecognized-command error switches to the fallback; every other error,
            // including other device error codes, is passed on unchanged.
            throwable is MessageErrorResultException && throwable.errorCode == AckResponse.UNRECOGNIZED_COMMAND.code
            -> block()
            else -> Single.error(throwable)
        }
    }
}

/**
 * Completable counterpart; block is likewise called only after an unrecognized-command error.
 */
internal fun Completable.doOnUnsupported(block: () -> Completable): Completable {
    return onErrorResumeNext { throwable ->
        when {
            // Same rule as the Single version: only an unrecognized command runs the fallback, and
            // other errors still fail the Completable.
            throwable is MessageErrorResultException && throwable.errorCode == AckResponse.UNRECOGNIZED_COMMAND.code
            -> block()
            else -> Completable.error(throwable)
        }
    }
}

/**
 * Passes charge through batteryLevelToUserSOC; the conversion itself lives there.
 */
internal val ChargingInfo.userSOC: Int get() = batteryLevelToUserSOC(charge)

internal val ChargingInfo.chargingState: BatteryChargingState
    get() {
        return when {
            // Fast charging is checked before plain charging; in the other order a fast-charging
            // device would be reported as SLOW_CHARGE.
            isCharging() && isFastCharging() -> BatteryChargingState.FAST_CHARGE
            // Charging but not fast gives SLOW_CHARGE; a device that is not charging gives
            // NOT_CHARGING whatever isFastCharging says.
            isCharging() -> BatteryChargingState.SLOW_CHARGE
            else -> BatteryChargingState.NOT_CHARGING
        }
    }

/**
 * Any code outside 0..4 gives UNKNOWN instead of throwing.
 */
internal fun EQSetting.Companion.getByCode(code: Int): EQSetting = when (code) {
    0 -> EQSetting.OUT_LOUD
    1 -> EQSetting.VOCAL
    2 -> EQSetting.INTIMATE
    3 -> EQSetting.BASS_BOOST
    4 -> EQSetting.CUSTOM
    else -> EQSetting.UNKNOWN
}

/**
 * Must stay the inverse of getByCode; -1 maps back to UNKNOWN.
 */
internal val EQSetting.code: Int
    get() = when (this) {
        // Round trip example: VOCAL.code is 1, and getByCode(1) gives VOCAL back.
        EQSetting.OUT_LOUD -> 0
        EQSetting.VOCAL -> 1
        EQSetting.INTIMATE -> 2
        EQSetting.BASS_BOOST -> 3
        EQSetting.CUSTOM -> 4
        else -> -1
    }

/**
 * Always returns ALL, and code is always 1, whatever the device holds.
 */
internal fun AlarmSnoozeButton.Companion.getByCode(): AlarmSnoozeButton = AlarmSnoozeButton.ALL

internal val AlarmSnoozeButton.code: Int get() = 1

/**
 * Keep these pairs in step with SoundProfile.code below.
 */
internal fun SoundProfile.Companion.getByCode(code: Int): SoundProfile = when (code) {
    // Unlisted codes give UNKNOWN rather than throwing.
    0x60C0 -> SoundProfile.POWER_ON
    0x60C6 -> SoundProfile.CONNECTED
    0x6071 -> SoundProfile.ALARM_ON
    0x60BF -> SoundProfile.ALARM_OFF
    0x60EB -> SoundProfile.BATTERY_LOW
    else -> SoundProfile.UNKNOWN
}

/**
 * UNKNOWN and any other profile give -1, which getByCode maps back to UNKNOWN.
 */
internal val SoundProfile.code: Int
    get() = when (this) {
        SoundProfile.POWER_ON -> 0x60C0
        SoundProfile.CONNECTED -> 0x60C6
        SoundProfile.ALARM_ON -> 0x6071
        SoundProfile.ALARM_OFF -> 0x60BF
        SoundProfile.BATTERY_LOW -> 0x60EB
        else -> -1
    }

/**
 * Returns null without running block when the device is not legacy, so callers cannot tell that
 * case from a block that returns null.
 */
internal fun <R> Device.asLegacyDevice(block: (ILegacyDevice) -> R): R? = when (this) {
    is ILegacyDevice -> block.invoke(this)
    else -> null
}
