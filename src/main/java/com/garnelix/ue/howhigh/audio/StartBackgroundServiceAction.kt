package com.garnelix.ue.howhigh.audio

// No-op callback used when starting the background service
internal object StartBackgroundServiceAction : () -> Unit {
    /**
     * Deliberately empty, so the caller completes without any follow-up work after starting.
     */
    override fun invoke() {
    }

}
