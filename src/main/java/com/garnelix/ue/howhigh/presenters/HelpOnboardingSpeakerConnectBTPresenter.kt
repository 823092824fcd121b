/*
 * Shows the legacy speaker's name on the attached view when the presenter starts.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.IHelpOnboardingSpeakerConnectBTPresenter
import com.garnelix.ue.howhigh.contract.IHelpOnboardingSpeakerConnectBTView

class HelpOnboardingSpeakerConnectBTPresenter :
        LegacySpeakerPresenter<IHelpOnboardingSpeakerConnectBTView>(), IHelpOnboardingSpeakerConnectBTPresenter {
    override fun onStart() {
        super.onStart()

        // Nothing reaches the view unless legacySpeaker was assigned before onStart.
        legacySpeaker?.let {
            view?.setSpeakerName(it.nameId)
        }
    }
}
