/*
 * Declares what the speaker list presenter drives: adding, updating and removing rows, marking the
 * active audio speaker by MAC, the delete dialogs, the shop icon, and navigation to the controls
 * or update screens with SpeakerListTransitionData. A single call, showOrUpdateSpeaker, handles
 * both adding a row and updating an existing one.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.manager.SpeakerItem
import com.garnelix.ue.howhigh.model.SpeakerListTransitionData
import com.garnelix.ue.howhigh.view.base.IView

interface ISpeakersListView : IView {
    fun showOrUpdateSpeaker(item: SpeakerItem)
    fun removeSpeaker(item: SpeakerItem)
    fun setActiveAudioSpeaker(mac: String)
    fun showNotImplementedToast()
    fun showDeleteConfirmationDialog(speaker: SpeakerItem)
    fun showDeleteNotAllowedDialog(speaker: SpeakerItem)
    fun showShopIcon(isShopAvailable: Boolean, withIndication: Boolean)
    fun showSpeakerControls(transition: SpeakerListTransitionData)
    fun showSpeakerNeedsUpdate(transition: SpeakerListTransitionData)
    fun onSharedElementTransitionFinished()
}
