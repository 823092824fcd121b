/*
 * Presenter contract for the presets list. It handles edit mode (reordering, selection, deletion),
 * playback taps and state changes, the explicit filter and an Amazon device conflict, and it
 * supplies the initial list.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IPresetsPresenter : IPresenter {

    fun onTitleChevronPressed()

    fun onMusicServiceSelected()

    fun onEditPressed()

    fun onPresetsOrderChanged(items: List<PresetItem>)

    fun onSelectionStarted(preset: PresetItem)

    fun onPresetsCheckedCountChanged()

    fun onDonePressed()

    fun onDeletePressed()

    fun onAddPresetClick()

    fun onBackPressed()

    fun onPlayPresetClick(presetId: String)

    fun onPlaybackStateChanged(state: Int, presetID: String)

    /**
     * Unlike updatePresets on the view, this returns the list to the caller instead of pushing it.
     */
    fun initPresetList(): List<PresetItem>

    fun onExplicitFilterToggled(checked: Boolean)

    fun onDeleteConfirm()

    fun onAmazonConflictContinueClicked(collectorDeviceId: String)

    fun onPresetRemoved(preset:PresetItem)

    fun isEditAllowed(): Boolean
}
