/*
 * Activity presenter contract notified when a speaker item is selected by its Int id.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IActivityPresenter

interface IOnboardingPresenter : IActivityPresenter {

    fun onSpeakerItemSelected(id: Int)
}
