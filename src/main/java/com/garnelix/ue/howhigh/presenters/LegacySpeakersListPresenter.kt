/*
 * Handles the speaker list. A selected row's position is forwarded unchanged so the view can show
 * that speaker's info.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.ILegacySpeakersListPresenter
import com.garnelix.ue.howhigh.contract.ILegacySpeakersListView
import com.garnelix.ue.howhigh.presenters.base.Presenter

class LegacySpeakersListPresenter : Presenter<ILegacySpeakersListView>(), ILegacySpeakersListPresenter {
    /**
     * The position is not range-checked here.
     */
    override fun onSpeakerItemSelected(position: Int) {
        view?.showSpeakerInfo(position)
    }
}
