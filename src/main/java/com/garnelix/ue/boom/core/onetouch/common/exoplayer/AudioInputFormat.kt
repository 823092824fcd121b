/*
 * Describes microphone capture settings as an enum of audio source, sample rate, channel layout
 * and encoding.
 */
package com.garnelix.ue.boom.core.onetouch.common.exoplayer

import android.media.AudioFormat.CHANNEL_IN_MONO
import android.media.AudioFormat.ENCODING_PCM_16BIT
import android.media.MediaRecorder

enum class AudioInputFormat(
    val audioSource: Int,
    val sampleRateInHz: Int,
    val channelConfig: Int,
    val audioFormat: Int
) {
    /**
     * Microphone capture at 16000 Hz, mono, 16-bit PCM.
     */
    LPCM(MediaRecorder.AudioSource.MIC, 16000, CHANNEL_IN_MONO, ENCODING_PCM_16BIT)
}
