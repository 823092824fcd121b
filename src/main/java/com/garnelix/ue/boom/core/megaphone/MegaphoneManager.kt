/*
 * Captures 16 kHz mono 16-bit PCM from the microphone and writes it to an AudioTrack on a worker
 * thread, scaling each sample and clamping it to the 16-bit range. start and stop are synchronized
 * on the manager and flip the volatile isRecording flag, which the worker polls to leave its loop.
 * The worker alone starts, stops and releases the recorder and the track.
 */
package com.garnelix.ue.boom.core.megaphone

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder

/**
 * Megaphone: plays the phone's microphone through the media output (the connected speaker) while
 * started, scaled by gainLevel. Needs the record-audio permission, which the caller asks for.
 */
class MegaphoneManager(private val context: Context) {

    companion object {
        private const val SAMPLE_RATE = 16000
        private const val CHANNEL_IN = AudioFormat.CHANNEL_IN_MONO
        private const val CHANNEL_OUT = AudioFormat.CHANNEL_OUT_MONO
        private const val ENCODING = AudioFormat.ENCODING_PCM_16BIT
    }

    /**
     * Multiplies every sample on its way to the speaker; read on each buffer, so a change applies
     * at once.
     */
    @Volatile
    var gainLevel: Float = 1f

    @Volatile
    var isRecording: Boolean = false
        private set

    /**
     * Changed only inside the synchronized start and stop.
     */
    private var worker: Thread? = null

    @SuppressLint("MissingPermission")
    @Synchronized
    fun start() {
        if (isRecording) return
        // This byte count sizes both the recorder and the track.
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_IN, ENCODING)
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_IN, ENCODING, bufferSize)
        // A recorder that failed to initialise is released, and start returns with isRecording
        // still false.
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            return
        }
        val track = AudioTrack.Builder()
            .setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build())
            .setAudioFormat(AudioFormat.Builder()
                .setSampleRate(SAMPLE_RATE)
                .setChannelMask(CHANNEL_OUT)
                .setEncoding(ENCODING)
                .build())
            .setBufferSizeInBytes(bufferSize)
            .setSessionId(AudioManager.AUDIO_SESSION_ID_GENERATE)
            .build()

        // Set before the thread starts, so its loop does not exit at once.
        isRecording = true
        // The size is halved because each 16-bit sample takes two bytes; for example, 1280 bytes
        // give 640 samples.
        worker = Thread({ pump(record, track, bufferSize / 2) }, "Megaphone").also { it.start() }
    }

    @Synchronized
    fun stop() {
        if (!isRecording) return
        isRecording = false
        // Waits at most 500 ms for the worker to leave its loop and release the audio objects, so
        // stop can return while the worker is still running.
        worker?.join(500)
        worker = null
    }

    private fun pump(record: AudioRecord, track: AudioTrack, samples: Int) {
        val buffer = ShortArray(samples)
        try {
            record.startRecording()
            track.play()
            while (isRecording) {
                val read = record.read(buffer, 0, buffer.size)
                // A read of zero or an error code writes nothing, and the loop reads again.
                if (read <= 0) continue
                // Read once per buffer, so every sample in one buffer gets the same factor.
                val gain = gainLevel
                for (i in 0 until read) {
                    // Clamping stops wrap-around: a sample of 20000 at gain 2.0 gives 40000, which
                    // is stored as 32767 instead of turning negative.
                    buffer[i] = (buffer[i] * gain).toInt()
                        .coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
                }
                track.write(buffer, 0, read)
            }
        } finally {
            // Runs on every exit, including an exception in the loop, so the worker always
            // releases both audio objects.
            record.stop()
            track.stop()
            record.release()
            track.release()
        }
    }
}
