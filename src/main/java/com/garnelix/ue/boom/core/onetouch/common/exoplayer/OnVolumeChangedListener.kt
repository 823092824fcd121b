package com.garnelix.ue.boom.core.onetouch.common.exoplayer

/**
 * Listener for volume changes on speaker
 */
interface OnVolumeChangedListener {
    /**
     * Public callback method which will be called after volume changes on the speaker.
     *
     * @param volumeInSpeakerSteps current speaker's volume
     */
    fun onSpeakerVolumeChanged(volumeInSpeakerSteps: Int)
}
