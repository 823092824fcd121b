/*
 * Turns the magic button LED off two seconds after the call; errors are swallowed and the
 * subscription is not kept, so it cannot be cancelled.
 */
package com.garnelix.ue.centurion.ultis

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.devicedata.MagicButtonLEDState
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

fun Device.stopDeviceBlink() {
    Completable.timer(2, TimeUnit.SECONDS)
        .andThen(
            setMagicButtonLEDState(MagicButtonLEDState.OFF)
        )
        .applyBackgroundTaskSchedulers()
        .subscribe({}, {})
}
