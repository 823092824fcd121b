/*
 * Extension helpers used by DeezerPlayer: they start a preset on whichever wrapper subclass is
 * current, stop or release only from states where that applies, and tell whether the current track
 * is the last one.
 */
@file:JvmName("DeezerPlayerKt")

package com.garnelix.ue.howhigh.deezer

import com.deezer.sdk.player.AbstractTrackListPlayer
import com.deezer.sdk.player.AlbumPlayer
import com.deezer.sdk.player.ArtistRadioPlayer
import com.deezer.sdk.player.PlayerWrapper
import com.deezer.sdk.player.PlaylistPlayer
import com.deezer.sdk.player.PodcastPlayer
import com.deezer.sdk.player.RadioPlayer
import com.deezer.sdk.player.event.PlayerState
import com.garnelix.ue.howhigh.model.Preset
import com.garnelix.ue.howhigh.model.PresetType

/**
 * Preset ids are parsed with toLong, so an id that is not numeric throws NumberFormatException; a
 * wrapper of any other class does nothing.
 */
fun PlayerWrapper.playPreset(preset: Preset) {
    when(this) {
        is PlaylistPlayer -> playPlaylist(preset.id.toLong())
        is ArtistRadioPlayer -> playArtistRadio(preset.id.toLong())
        is RadioPlayer -> if(preset.type == PresetType.Flow)
            // Flow presets start a USER radio for the id, while other radio presets use the plain
            // radio call.
            playRadio(RadioPlayer.RadioType.USER, preset.id.toLong()) else playRadio(preset.id.toLong())
        is AlbumPlayer -> playAlbum(preset.id.toLong())
        is PodcastPlayer -> playPodcast(preset.id.toLong())
    }
}

fun PlayerWrapper.safeStop() {
    if(playerState != PlayerState.STOPPED && playerState != PlayerState.RELEASED)
        stop()
}

/**
 * Release happens only if the wrapper reached STOPPED; for example, a wrapper that is already
 * RELEASED is left untouched.
 */
fun PlayerWrapper.safeRelease() {
    safeStop()
    if(playerState == PlayerState.STOPPED)
        release()
}

/**
 * An empty track list counts as last, as does a current track equal to the final entry; a
 * RadioPlayer never counts as last, and any other wrapper always does.
 */
fun PlayerWrapper.isLastTrackPlaying(): Boolean = when (val playerRef = this) {
    is AbstractTrackListPlayer -> if(playerRef.tracks.isNotEmpty() && playerRef.currentTrack != playerRef.tracks.last()) false else true
    is RadioPlayer -> false
    else -> true
}
