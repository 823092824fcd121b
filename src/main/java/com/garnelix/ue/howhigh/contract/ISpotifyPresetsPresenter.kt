/*
 * Declares the inputs a presets presenter must accept: playback bar and transport taps, playback
 * updates, music service checks, edit-mode steps such as selecting, reordering, deleting and
 * finishing, and the answers to add and replace prompts. Only initPresetList and isEditAllowed
 * return values; every other method returns nothing.
 */
package com.garnelix.ue.howhigh.contract

import android.support.v4.media.MediaMetadataCompat
import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface ISpotifyPresetsPresenter : IPresenter{

    fun onPlaybackBarClicked()
    fun onSkipClicked()

    fun onPlayClicked()
    fun onPauseClicked()

    /**
     * Takes the playback state as a plain Int together with the current MediaMetadataCompat, plus
     * whether the skip control may be clicked.
     */
    fun onPlaybackStateChanged(
        playbackState : Int,
        metadata : MediaMetadataCompat,
        isSkipClickable: Boolean
    )

    fun onPlayPresetClick(preset: PresetItem)
    fun onMusicServiceSelected()
    fun checkCurrentMusicService()
    fun onTitleChevronPressed()
    fun initPresetList(): List<PresetItem>
    fun onPresetsCheckedCountChanged()
    fun onSelectionStarted(preset: PresetItem)
    fun onPresetsOrderChanged(presets: List<PresetItem>)
    fun onDonePressed()
    fun onDeletePressed()
    fun onDeleteConfirm()
    fun onBackPressed()
    fun onAddPresetConfirmed(preset: Preset)
    fun onAddPresetRejected(preset: Preset)
    /**
     * Receives both the preset being replaced and its replacement, unlike the add confirm and
     * reject calls, which take a single preset.
     */
    fun onReplaceConfirmed(currentPreset: Preset, newPreset: Preset)
    fun onPresetRemoved(preset: PresetItem)
    fun onOpenSpotifyAppClick()
    fun onEditPressed()

    fun isEditAllowed(): Boolean
}
