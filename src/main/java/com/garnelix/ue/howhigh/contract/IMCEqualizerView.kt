/*
 * Declares what an equalizer presenter can drive on screen: band range and values, custom preset
 * editing and saving, profile and mode selection, Smart EQ and outdoor visibility and state, and
 * dialogs for Party Up, existing names, deletion and a blocked microphone.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.eq.EqualizerProfile
import com.garnelix.ue.boom.core.eq.IEQProfileProvider
import com.garnelix.ue.howhigh.view.base.IView

interface IMCEqualizerView : IView {
    /**
     * The slider limit and the number shown on its label are passed separately, so they can
     * differ.
     */
    fun setMaxValue(maxValue: Int, labelMaxValue: Int)
    fun enableCustomBands(enable: Boolean)
    fun updateBands(bass: Int, midBass: Int, mid: Int, midTreble: Int, treble: Int)
    fun showCustomEQName()
    fun showCustomEQState(editMode: Boolean)
    fun showCustomPresetList()
    fun showProfilesDropdown(show: Boolean)
    fun showOutdoorEQFeature(show: Boolean)
    fun onPartyUpStatusChange(isPartyUpEnd: Boolean)
    fun setSmartEQ(isSelected: Boolean)
    /**
     * presetName is nullable, so a save can be shown without a name.
     */
    fun showPresetSaving(presetName: String?)
    fun hidePresetSaving()
    fun showSavedPresetState()
    fun showDeletePresetConfirmationDialog(presetName: String)
    fun showSmartEQFeature(show: Boolean)
    fun showProfileName(name: String)
    fun showModesDialog(modes: List<EqualizerProfile>, provider: IEQProfileProvider)
    fun setOutdoorMode(isOutdoorOn: Boolean)
    fun showProfileExistsDialog(name: String)
    fun showCustomNameAlreadyExistsDialog(name: String)
    fun showMicBlockedDialog()
}
