/*
 * Powers the device off, logs a debug line, then disconnects, each step starting only after the
 * previous one completes.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.Device
import io.reactivex.Completable
import io.reactivex.CompletableSource
import timber.log.Timber

internal object PowerOffDisconnect : (Device) -> CompletableSource {
    /**
     * A power-off error ends the chain before the log and disconnect; a disconnect error is turned
     * into completion by onErrorComplete.
     */
    override operator fun invoke(device: Device) =
            device.powerOff()
                    .andThen(
                            Completable.fromAction {
                                Timber.d("Disconnect connected SPP device on power off action.")
                            }
                    )

                    .andThen(
                            device.disconnect()
                                    .onErrorComplete()
                    )

}
