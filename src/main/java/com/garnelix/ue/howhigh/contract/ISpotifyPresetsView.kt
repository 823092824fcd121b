/*
 * Declares what a presets view must do: show or hide playback controls, refresh or remove preset
 * items, enter and leave edit mode, raise the various dialogs and status messages, and start,
 * pause or stop the playing marker for a preset by its spotifyId. isInEditMode is the only method
 * that returns a value.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.howhigh.view.base.IView

interface ISpotifyPresetsView : IView{
    fun updatePresets (presets : List<PresetItem>)
    fun showPlaybackPanel(visible: Boolean)
    fun showSkipButton(visible: Boolean)
    fun startEditMode()
    fun disconnectMediaBrowser()
    fun showInvalidPlaylistDialog()
    fun showAllSetStatus()
    fun showAddPresetStatus(size: Int)
    fun showDeleteConfirmationDialog()
    fun removeElements(presetsToRemove: List<PresetItem>)
    fun stopEditMode()
    fun showAddPresetSuggestionDialog(preset: Preset, presetItemId : Int)
    fun showPlaylistExistsDialog()
    fun showPresetLimitReachedDialog()
    fun showReplaceDialog(currentPreset: Preset, newPreset: Preset)
    fun enableRemoveBtn(isEnabled : Boolean)
    fun showSkipLimitReachedDialog()
    /**
     * isPlaying defaults to true, so calls that leave it out pass true.
     */
    fun updatePlaybackInfo(
        title : String,
        artistName : String,
        isSkipButtonVisible : Boolean,
        isPlaying: Boolean = true
    )
    fun startPlayingPreset(spotifyId: String)
    fun pausePlayingPreset(spotifyId: String)
    fun stopPlayingPresets()
    fun showDeleteOrReorderStatus()
    /**
     * state is nullable, so an implementation has to accept null.
     */
    fun updatePlayButtonStatus(state : Int?)
    fun isInEditMode(): Boolean

    /**
     * This method is overloaded: one form takes no argument, and the other names the PresetItem to
     * play.
     */
    fun triggerPlayAction()
    fun triggerPlayAction(preset : PresetItem)
    fun triggerPauseAction()
    fun triggerSkipAction()
}
