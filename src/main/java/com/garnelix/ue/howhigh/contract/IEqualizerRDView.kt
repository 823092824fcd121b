/*
 * View contract for the equalizer screen. It receives the preset list as EqualizerUIData with a
 * selected index and a first-time flag, and it switches the EqualizerViewMode. It shows
 * confirmation dialogs for saving, overwriting, deleting and name clashes. Other commands toggle
 * pager swiping, custom EQ, Smart EQ and the save button, show success, error or loading marks,
 * and invalidate a preset or show one that is absent from the list.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.howhigh.model.EqualizerUIData
import com.garnelix.ue.howhigh.model.EqualizerViewMode
import com.garnelix.ue.howhigh.view.base.IView

interface IEqualizerRDView : IView {
    /**
     * selectedIndex is an index into presets.
     */
    fun setPresetList(
        presets: List<EqualizerUIData>,
        selectedIndex: Int,
        firstTime: Boolean
    )

    fun showPresetsListDialog(show: Boolean)
    fun showCurrentPreset(position: Int)
    fun updateViewMode(viewMode: EqualizerViewMode)
    fun showDeleteConfirmationDialog(name: String)
    fun showSaveAsDialog(name: String)
    fun onPartyUpStatusChanged(isPartyUpEnd: Boolean)
    fun setDeviceType(deviceType: DeviceType)
    fun enablePagerSwiping(enable: Boolean)
    /**
     * name is nullable here, unlike the other dialog methods that take a name.
     */
    fun showOverwriteOneCustomProfileDialog(name: String?)
    fun showNewPresetName(name: String)
    fun setCustomEqEnabled(enabled: Boolean)
    fun enableSmartEQ(enable: Boolean)
    fun showDefaultNameExistsDialog()
    fun showDeleteOneCustomProfileDialog()
    fun showSaveOneCustomProfileDialog()
    fun showCustomNameExistsDialog(name: String, withOverwrite: Boolean)
    fun enableSaveButton(enabled: Boolean)
    fun showPartyUpDialog()
    fun showSmartEQFeature(show: Boolean)
    fun showProfileExistsDialog(name: String)
    fun hideCurrentDialog()
    fun showSuccessMark(withLoading: Boolean)
    fun showErrorMark()
    fun showLoadingMark()
    fun invalidatePreset(index: Int)
    /**
     * Shows a preset the device reports that is not in the list.
     */
    fun showUnknownPreset(
        customProfile: EQProfile,
        devicePresetIndex: Int
    )
}
