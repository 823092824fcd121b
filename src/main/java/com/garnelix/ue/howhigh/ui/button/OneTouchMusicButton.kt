/*
 * Shows a compact playback bar (track and artist text, play/pause, skip and a music service icon)
 * through one inflated view binding. Callers push state through the property setters, which write
 * straight into the bound child views. The skip and play/pause flags are stored so that setEnabled
 * can combine each with the whole bar's enabled state, while the set...Enabled methods combine
 * them with the current isEnabled.
 */
package com.garnelix.ue.howhigh.ui.button

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewOneTouchMusicButtonBinding

class OneTouchMusicButton : ConstraintLayout {
    /**
     * Runs before any constructor body, so the children already exist when init is called.
     */
    private val binding = ViewOneTouchMusicButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * A blank value is kept in the field, but the view shows the no-title string instead, e.g. "
     * " displays the placeholder.
     */
    var trackName: CharSequence = ""
        set(value) {
            if (field != value) {
                field = value
                binding.trackNameText.text = if (field.isBlank()) {
                    context.getString(R.string.one_touch_playback_bar_no_title)
                } else {
                    value
                }
            }
        }

    /**
     * The text view changes only when the value differs, but visibility is recomputed on every
     * assignment.
     */
    var artistName: String = ""
        set(value) {
            if (field != value) {
                field = value
                binding.artistNameText.text = value
            }

            isArtistNameVisible = value.isNotBlank() // Hide the artist name text view when there is no artist
        }

    var isArtistNameVisible = true
        set(value) {
            if (field != value) {
                field = value
                binding.artistNameText.visibility = if (value) View.VISIBLE else View.GONE
            }
        }

    /**
     * There is no change check, so each assignment reloads the drawable: true shows the pause icon
     * and false the play icon.
     */
    var isPlaying = true
        set(value) {
            field = value
            if (field) {
                binding.playPauseButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pause_big))
            } else {
                binding.playPauseButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_play))
            }
        }

    private var isSkipEnabled = false
    private var isPlayPauseEnabled = false

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    fun init(attrs: AttributeSet?, defStyle: Int) {
        // Could set from attributes here but we don't have any for the moment

        // Set the text to be marquee even if disabled
        binding.trackNameText.isSelected = true
        binding.artistNameText.isSelected = true
    }

    /**
     * Only the two matching service types set an icon; any other value, including null, leaves the
     * previous icon in place.
     */
    fun setMusicServiceIcon(musicService: MusicServiceType?) {
        if (musicService == MusicServiceType.Spotify) {
            binding.musicServiceIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.spotify_black_icon))
        } else if (musicService == MusicServiceType.Amazon) {
            binding.musicServiceIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.amazon_music_icon))
        }
    }

    /**
     * Marquee scrolling runs only while enabled, and the service icon fades to 30% opacity when
     * disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        binding.trackNameText.isSelected = enabled
        binding.artistNameText.isSelected = enabled

        binding.skipButton.isSelected = isSkipEnabled && enabled
        binding.skipButton.isClickable = isSkipEnabled && enabled

        binding.playPauseButton.isEnabled = isPlayPauseEnabled && enabled
        binding.playPauseButton.isClickable = isPlayPauseEnabled && enabled

        binding.trackNameText.isEnabled = enabled
        binding.artistNameText.isEnabled = enabled

        if (enabled) {
            binding.musicServiceIcon.alpha = 1f
        } else {
            binding.musicServiceIcon.alpha = 0.3f
        }
    }

    /**
     * isClickable defaults to enabled but can differ, e.g. (true, false) gives the selected look
     * while ignoring taps; a later setEnabled recomputes clickability from the stored flag alone.
     */
    fun setSkipEnabled(enabled: Boolean, isClickable: Boolean = enabled) {
        isSkipEnabled = enabled
        binding.skipButton.isSelected = isEnabled && enabled
        binding.skipButton.isClickable = isEnabled && isClickable
    }

    fun setPlayPauseEnabled(enabled: Boolean) {
        isPlayPauseEnabled = enabled
        binding.playPauseButton.isEnabled = isEnabled && enabled
        binding.playPauseButton.isClickable = isEnabled && enabled
    }

    /**
     * Colors everything after the first playlist.length characters light gray, on the assumption
     * that the formatted text starts with the name, e.g. "Mix" in a 20-character message spans
     * indices 3 to 20.
     */
    fun setEmptyPlaylist(playlist: String) {
        val welcome = resources.getString(R.string.one_touch_playback_empty_playlist, playlist)
        val endWelcomeIndex = playlist.length
        val endSpanIndex = welcome.length

        val span = SpannableString(welcome)
        span.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.light_gray)), endWelcomeIndex, endSpanIndex, 0)
        trackName = span
    }
}
