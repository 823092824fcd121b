/*
 * Extension helpers on the SDK's PlayerWrapper that DeezerPlayer uses to start a preset on
 * whichever wrapper kind it holds, to stop or release without repeating a call, and to answer
 * last-track and type-support questions.
 */
@file:JvmName("DeezerPlayerKt")

package com.garnelix.ue.boom.core.onetouch.deezer

import com.deezer.sdk.player.AbstractTrackListPlayer
import com.deezer.sdk.player.AlbumPlayer
import com.deezer.sdk.player.ArtistRadioPlayer
import com.deezer.sdk.player.PlayerWrapper
import com.deezer.sdk.player.PlaylistPlayer
import com.deezer.sdk.player.PodcastPlayer
import com.deezer.sdk.player.RadioPlayer
import com.deezer.sdk.player.event.PlayerState
import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.boom.core.onetouch.common.model.PresetType

fun PlayerWrapper.playPreset(preset: Preset) {
    // Dispatches on the wrapper's class, and an unmatched wrapper does nothing. preset.id must
    // parse as a Long, or toLong throws NumberFormatException.
    when (this) {
        is PlaylistPlayer -> playPlaylist(preset.id.toLong())
        is ArtistRadioPlayer -> playArtistRadio(preset.id.toLong())
        is RadioPlayer -> {
            // Flow presets play as a user radio; other presets on a RadioPlayer use the plain
            // radio call.
            if (preset.type == PresetType.Flow) {
                playRadio(RadioPlayer.RadioType.USER, preset.id.toLong())
            } else {
                playRadio(preset.id.toLong())
            }
        }
        is AlbumPlayer -> playAlbum(preset.id.toLong())
        is PodcastPlayer -> playPodcast(preset.id.toLong())
        else -> {
        }
    }
}

fun PlayerWrapper.safeStop() {
    if (playerState != PlayerState.STOPPED && playerState != PlayerState.RELEASED) this.stop()
}

fun PlayerWrapper.safeRelease() {
    safeStop()
    // Release happens only if the wrapper ended up STOPPED, so an already RELEASED wrapper is not
    // released again.
    if (playerState == PlayerState.STOPPED) this.release()
}

fun PlayerWrapper.isLastTrackPlaying(): Boolean {
    // For a track list, true when the list is empty, there is no current track or the current
    // track is the last one. Always false for a radio and always true for any other wrapper.
    return when (this) {
        is AbstractTrackListPlayer -> {
            (tracks.isEmpty() || currentTrack == tracks.last() || currentTrack == null)
        }
        is RadioPlayer -> false
        else -> true
    }
}

fun PlayerWrapper.isPresetSupported(type: PresetType): Boolean {
    return when (type) {
        PresetType.Playlist ->  this is PlaylistPlayer
        PresetType.Album -> this is AlbumPlayer
        PresetType.Artist -> this is ArtistRadioPlayer
        PresetType.Radio -> this is RadioPlayer
        PresetType.Flow -> this is RadioPlayer
        PresetType.Podcast -> this is PodcastPlayer
        PresetType.Chart -> this is PlaylistPlayer
    }
}
