/*
 * Declares the equalizer screen's event handlers: action-bar and resume hooks, preset save,
 * overwrite, reset and delete, band edits, mode selection, and the Smart EQ and outdoor toggles,
 * plus a Party Up status query and a call to end Party Up.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.eq.EQPreset
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IMCEqualizerPresenter : IPresenter {

    fun onActionBarSet()
    fun onSaveClicked()
    fun onCancelClicked()
    fun onCustomEqClicked()
    fun onDropDownClicked()
    fun onModesClicked()
    fun isPartyUpOn(): Boolean
    fun endPartyUp()
    fun onCloseClicked()
    fun onSavedPresetSelected(preset: EQPreset)
    /**
     * All five band values arrive together in one call, ordered from bass up to treble.
     */
    fun onBandsUpdated(bass: Int, midBass: Int, mid: Int, midTreble: Int, treble: Int)
    fun onSmartEQToggled(checked: Boolean)
    fun onSavePresetClicked(presetName: String, postfixToIncrement: String)
    fun onResetClicked()
    fun onOverwritePresetClicked(presetName: String)
    /**
     * Deletion takes two steps, a click and then a confirmation, which pairs with the view's
     * showDeletePresetConfirmationDialog.
     */
    fun onDeleteClicked()
    fun onDeletePresetConfirmed()
    fun onSmartEQTutorialClicked()
    fun onModeSelected(position: Int)
    fun onOutdoorToggled(checked: Boolean)
    fun onViewResumed()
}
