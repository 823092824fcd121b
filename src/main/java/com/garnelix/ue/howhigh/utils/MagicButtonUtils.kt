/*
 * Tracks through one global flag whether a magic-button event is already being handled, and clears
 * the flag once the device LED has been switched off after a delay.
 */
package com.garnelix.ue.howhigh.utils

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.devicedata.LEDState
import com.garnelix.ue.centurion.notificate.events.MagicButtonEvent
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Shared by every caller: isFirstTrigger reads it and stopDeviceBlink resets it to false.
 */
var magicButtonProcessed = false

val MagicButtonEvent.isFirstTrigger: Boolean get() = !magicButtonProcessed

fun Device.stopDeviceBlink(delay: Long = 2000L, onBlinkStopped: () -> Unit = {}) {
    Completable.timer(delay, TimeUnit.MILLISECONDS)
        .andThen(setLEDState(LEDState.OFF) { priority = Priority.High }).onErrorComplete()
        .applyBackgroundTaskSchedulers().subscribe {
            Timber.d("Device blink stopped")
            magicButtonProcessed = false
            onBlinkStopped()
        }
}
