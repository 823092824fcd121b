/*
 * Declares a speakers-list presenter that is given the position of the selected speaker item.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface ILegacySpeakersListPresenter : IPresenter {
    fun onSpeakerItemSelected(position: Int)
}
