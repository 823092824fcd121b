/*
 * Presenter contract for the equalizer screen. It covers tab selection, the preset list and
 * picker, and band edits with a separate finished signal. It also covers the Smart EQ toggle and
 * ending Party Up. Naming, saving, overwriting and deleting presets, including the OneCustom
 * confirmations, are handled here too. It exposes the DeviceType and whether to request an in-app
 * review.
 */
package com.garnelix.ue.howhigh.contract

import android.content.Context
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IEqualizerRDPresenter : IPresenter {
    fun onViewSelected()
    fun onViewUnselected()
    fun onPresetNameClicked()
    fun onPresetListClicked()
    fun onPresetSelected(position: Int)
    fun onEditClicked()
    fun onBandsUpdated(bass: Int, midBass: Int, mid: Int, midTreble: Int, treble: Int)
    fun onBandsUpdatingFinished()
    fun onSmartEQToggled(checked: Boolean)
    fun onEndPartyUpClicked()
    fun onPresetNameChanged(newName: String)
    fun onCancelClicked()
    /**
     * This is the only method here that takes an Android Context.
     */
    fun onSaveClicked(context: Context)
    fun onDeletePresetConfirmed(name: String)
    fun onSaveOneCustomConfirmed()
    fun onDeleteOneCustomConfirmed()
    fun onOverwriteOneCustomPresetClicked()
    fun onDeleteClicked()
    fun onSaveAsNewClicked(newName: String)
    fun onOverwritePresetClicked(name: String)
    /**
     * When postpone is true, the presenter holds back UI updates.
     */
    fun shouldPostponeUiUpdates(postpone: Boolean)
    fun shouldRequestInAppReview(): Boolean
    val deviceType: DeviceType
}
