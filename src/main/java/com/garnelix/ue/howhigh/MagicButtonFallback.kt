/*
 * Fallback that logs it could not start the service, then calls stopDeviceBlink on the device with
 * a PlayWarnAudioPrompt for the same app and device as its onBlinkStopped callback.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.howhigh.utils.stopDeviceBlink

import timber.log.Timber

class MagicButtonFallback(
    private val device: Device,
    private val app: App
) : () -> Unit {
    override fun invoke() {
        Timber.d("Unable to start service, handle MB event here.")
        device.stopDeviceBlink(onBlinkStopped = PlayWarnAudioPrompt(app, device))
    }
}
