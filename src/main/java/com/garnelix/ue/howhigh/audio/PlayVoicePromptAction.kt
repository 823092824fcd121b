/*
 * Plays a voice prompt for a device. CPP devices are asked to emit the sound themselves, and every
 * other device uses the service's prompt player. The emit subscription is added to the service's
 * subscriptions. If the emit fails, PromptErrorHandler plays the prompt through the player
 * instead.
 */
package com.garnelix.ue.howhigh.audio

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.devicedata.SoundProfile
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.isCPP

internal class PlayVoicePromptAction(
    private val dev: Device,
    private val service: AudioService
) : () -> Unit {
    override fun invoke() {
        if (dev.isCPP) {
            // A device that is flagged CPP but is not a CPPDevice falls through both branches and
            // plays no prompt.
            if (dev is CPPDevice) {
                service.subscriptions.add(
                    dev.emitSound(SoundProfile.ACCESS_THE_INTERNET)
                        .applyBackgroundTaskSchedulers()
                        .subscribe(
                            {
                                // sound emitted -> do nothing
                            },
                            {
                                // If prompt sound was not emitted then play prompt via Android player.
                                PromptErrorHandler(service).invoke(it)
                            }
                        )
                )
            }
        } else {
            service.promptPlayer.playVoicePrompt(service)
        }
    }
}
