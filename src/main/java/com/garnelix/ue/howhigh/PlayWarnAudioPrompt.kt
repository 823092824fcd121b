/*
 * Deferred action that, when invoked, asks the app to play the warning audio prompt for its
 * device.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.centurion.Device

class PlayWarnAudioPrompt(private val app: App, private val device: Device) : () -> Unit {
    override fun invoke() = app.playWarnAudioPrompt(device)
}
