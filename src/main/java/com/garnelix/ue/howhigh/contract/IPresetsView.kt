/*
 * View contract for the presets list. It enters and leaves edit mode, enables removal, and removes
 * or replaces items. It marks a preset as playing or paused by its String id, or stops all
 * playback, and shows the filter, limit, delete and Amazon error dialogs.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.GeneralErrorReport
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.howhigh.view.base.IView

interface IPresetsView : IView {

    /**
     * The error report is nullable here but required for the device-conflict dialog.
     */
    fun showAmazonCantPlayPreset(generalErrorReport: GeneralErrorReport?)

    fun showAmazonDeviceConflict(amazonErrorReport: GeneralErrorReport, collectorDeviceId: String)

    fun showExplicitFilter(visible: Boolean)
    fun showLimitReachedDialog()

    fun startEditMod()

    fun stopEditMod()

    fun enableRemoveBtn(enable: Boolean)

    fun removeElements(removedItems: List<PresetItem>)

    fun startPlayingPreset(playingPreset: String)

    fun pausePlayingPreset(playingPreset: String)

    fun stopPlayingPresets()

    fun disconnectMediaBrowser()

    fun updatePresets(presetList: List<PresetItem>)

    fun setExplicitFilter(explicit: Boolean)

    fun showDeleteConfirmationDialog()

    fun showExplicitHintDialog()
}
