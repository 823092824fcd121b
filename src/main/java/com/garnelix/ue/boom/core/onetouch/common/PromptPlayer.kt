/*
 * Plays short bundled audio files as spoken prompts. Each prompt takes transient audio focus first
 * and can show a "playing" media session while it runs. play prepares a new MediaPlayer from an
 * android.resource URI and starts it only if focus is granted. When playback finishes, the
 * completion listener ends the session, gives up focus and releases the player. A permanent focus
 * loss reaches stop through the shared focus listener, and stop does the same teardown using the
 * three mutable fields.
 */
package com.garnelix.ue.boom.core.onetouch.common

import android.content.ContentResolver
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.garnelix.ue.boom.core.R
import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.utils.TAG
import java.io.IOException

/**
 * chronicler is read only to get the active device's language.
 */
class PromptPlayer(private val chronicler: DeviceChronicler) {

    /**
     * Set to null on completion, on refused focus and in stop.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var mediaSession: MediaSessionCompat? = null
    /**
     * Kept so that stop, which runs from the focus callback and gets no context, can still give up
     * focus.
     */
    private var focusContext: Context? = null

    fun play(context: Context, resId: Int, withMediaSession: Boolean = true) {
        focusContext = context.applicationContext
        if (withMediaSession) {
            // Every call with the flag creates a new session and overwrites the field.
            mediaSession = MediaSessionCompat(context, this.TAG)
        }
        // Releasing the old player first means a new prompt cuts off one that is still playing.
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer().apply {
            setVolume(1f, 1f)
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            setOnCompletionListener {
                if (withMediaSession) {
                    stopMediaSession()
                }
                abandonAudioFocus(context)
                release()
                mediaPlayer = null
            }
            try {
                setDataSource(
                    context, Uri.parse(
                        "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$resId"
                    )
                )
                // prepare is synchronous, so focus is requested only after the resource has
                // loaded. A load failure throws IOException and skips both focus and start.
                prepare()
                // request the audio interruption
                if (requestAudioFocus(context)) {
                    if (withMediaSession) {
                        startMediaSession()
                    }
                    start()
                } else {
                    // Focus was refused, so the prepared player is dropped without playing and no
                    // session is started.
                    release()
                    mediaPlayer = null
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun startMediaSession() {
        mediaSession?.run {
            if (!isActive) {
                isActive = true
            }
            // The metadata is empty, and setState gets position 1 and playback speed 0.
            setMetadata(
                MediaMetadataCompat.Builder()
                    .build()
            )
            val currentPlaybackState = PlaybackStateCompat.Builder()
                .setState(
                    PlaybackStateCompat.STATE_PLAYING,
                    1,
                    0F
                )
                .build()

            setPlaybackState(currentPlaybackState)
        }
    }

    private fun stopMediaSession() {
        // The session is released but the field still points to it until stop or the next play
        // replaces it.
        mediaSession?.run {
            if (isActive) {
                isActive = false
            }
            val currentPlaybackState = PlaybackStateCompat.Builder()
                .setState(
                    PlaybackStateCompat.STATE_STOPPED,
                    1,
                    0F
                )
                .build()

            setPlaybackState(currentPlaybackState)
            release()
        }
    }

    /**
     * Called on permanent focus loss; releases the player, ends the session and returns audio focus.
     */
    private fun stop() {
        mediaPlayer?.run {
            // isPlaying or stop can throw IllegalStateException if the player is in the wrong
            // state. The exception is swallowed so that release still runs.
            try {
                if (isPlaying) {
                    stop()
                }
            } catch (e: IllegalStateException) {
                // ignore
            }
            release()
        }
        mediaPlayer = null
        stopMediaSession()
        mediaSession = null
        focusContext?.let { abandonAudioFocus(it) }
    }

    /**
     * One listener instance is shared, so the abandon request built later names the same focus
     * holder as the original request.
     */
    private val audioFocusChangeListener = AudioManager.OnAudioFocusChangeListener {
        handleAudioFocusChangeEvent(it)
    }

    private fun requestAudioFocus(context: Context): Boolean {
        val result: Int
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        result = audioManager.requestAudioFocus(
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                )
                .setOnAudioFocusChangeListener(audioFocusChangeListener)
                .build()
        )

        // Any result other than AUDIOFOCUS_REQUEST_GRANTED returns false, and play then skips
        // playback.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    private fun abandonAudioFocus(context: Context) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The original request object is not kept, so a new one is built with the same listener.
        audioManager.abandonAudioFocusRequest(
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setOnAudioFocusChangeListener(audioFocusChangeListener)
                .build()
        )
    }

    private fun handleAudioFocusChangeEvent(focusChange: Int) {
        // Only a permanent loss stops the prompt. Transient losses and gains fall into the empty
        // branch and playback continues.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                stop()
            }
            else -> {
            }
        }
    }

    fun playVoicePrompt(context: Context, withMediaSession: Boolean = true) {
        // A missing device record, or any other language, falls back to the US English prompt.
        when (chronicler.activeDeviceRecord?.language) {
            Language.GERMAN -> play(
                context,
                R.raw.no_response_german,
                withMediaSession
            )
            Language.FRENCH -> play(
                context,
                R.raw.no_response_french,
                withMediaSession
            )
            Language.SPANISH -> play(
                context,
                R.raw.no_response_spanish,
                withMediaSession
            )
            else -> {
                play(
                    context,
                    R.raw.no_response_english_us,
                    withMediaSession
                )
            }
        }
    }

    fun playUnplayablePresetPrompt(context: Context) {
        // Both branches play the same English file, so the language does not change the result.
        // withMediaSession keeps its default of true.
        when (chronicler.activeDeviceRecord?.language) {
            Language.ENGLISH -> play(
                context,
                R.raw.fail_to_play_playlist_english
            )
            else -> {
                play(
                    context,
                    R.raw.fail_to_play_playlist_english
                )
            }
        }
    }
}
