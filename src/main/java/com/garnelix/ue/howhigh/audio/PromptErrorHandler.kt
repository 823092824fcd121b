package com.garnelix.ue.howhigh.audio

import timber.log.Timber

/**
 * If prompt sound was not emitted then play prompt via Android player.
 */
internal class PromptErrorHandler(private val service: AudioService) : (Throwable) -> Unit {
    /**
     * Runs only after emitting the device sound fails, so the player serves as the fallback prompt
     * path.
     */
    override fun invoke(e: Throwable) {
        Timber.w("Error while emitting CONNECT_TO_MUSIC_SERVICE sound, start to play prompt via player", e)
        service.promptPlayer.playVoicePrompt(service, false)
    }

}
