/*
 * Receives preset player errors and only logs them, with no recovery or retry.
 */
package com.garnelix.ue.howhigh.audio

import com.garnelix.ue.boom.core.onetouch.common.player.OnPresetPlayerErrorListener
import timber.log.Timber

/**
 * Logs preset player error.
 */
class PresetPlayerErrorListener : OnPresetPlayerErrorListener {
    override fun onPlayerError(e: Exception) {
        Timber.e(e, "Preset player error")
    }
}
