package com.garnelix.ue.howhigh.audio

import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import timber.log.Timber

/**
 * Plays the given preset on the device with the given address.
 */
internal class MagicButtonPressedAction(
    private val preset: Preset,
    private val service: AudioService,
    private val address: String
) : () -> Unit {
    /**
     * The true flag and address are passed unchanged, so the preset plays on exactly this device.
     */
    override fun invoke() {
        Timber.d("Magic button pressed. Play current preset: $preset")
        service.playPreset(preset, true, address)
    }
}
