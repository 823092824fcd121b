package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.manager.SpeakerItem
import com.garnelix.ue.howhigh.model.SpeakerListTransitionData
import com.garnelix.ue.howhigh.presenters.base.IPresenter

/**
 * Presenter for the speaker list; deleting asks for confirmation before it is carried out.
 */
interface ISpeakersListPresenter : IPresenter {
    fun onSpeakerClicked(speaker: SpeakerItem, transition: SpeakerListTransitionData)
    /**
     * Back returns to the speaker the list was opened from ([address]): the controls page cleared
     * the active speaker when it opened the list, so it is made active again, as a tap on its row does.
     */
    fun onBackPressed(address: String)
    /**
     * While postpone is true, list updates may be held back, for example during a transition.
     */
    fun shouldPostponeUiUpdates(postpone: Boolean)
    fun onSpeakerDeleted(speaker: SpeakerItem)
    fun onSpeakerDeletedConfirmed(speaker: SpeakerItem)
    fun onShopClicked()
    fun onGetHelpPressed()
    fun isLocationAvailable(): Boolean
    /**
     * Returns the items the list starts with.
     */
    fun getInitList(): List<SpeakerItem>
}
