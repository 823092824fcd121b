/*
 * Backs the screen saying a speaker needs an update. On start it finds the stored record for the
 * presenter's inherited address and shows that record's name and colour info. Clicks post events
 * to open the speakers list, carrying the address and transition data, or the update instructions.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.contract.ISpeakerNeedsUpdatePresenter
import com.garnelix.ue.howhigh.contract.ISpeakerNeedsUpdateView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayUpdateInstructionsEvent
import com.garnelix.ue.howhigh.events.event.SpeakersListSelectedEvent
import com.garnelix.ue.howhigh.model.SpeakerListTransitionData
import com.garnelix.ue.howhigh.utils.getColorInfo

class SpeakerNeedsUpdatePresenter(deviceManager: DeviceManager,
                                       val chronicler: DeviceChronicler) :
        ActiveDeviceDependedPresenter<ISpeakerNeedsUpdateView>(deviceManager), ISpeakerNeedsUpdatePresenter {



    override fun onStart() {
        super.onStart()
        // When no stored record matches the address, the view is left without speaker info.
        chronicler.records.firstOrNull { address == it.address }?.let {
            view?.setSpeakerInfo(it.name, it.getColorInfo())
        }
    }

    override fun onSpeakerListClicked(speakerListTransitionData: SpeakerListTransitionData) {
        // The inherited address is sent with the transition data so the list event refers to this
        // speaker.
        AppEventBus.post(SpeakersListSelectedEvent(address, speakerListTransitionData))
    }

    override fun onSendInstructionsClicked() {
        AppEventBus.post(DisplayUpdateInstructionsEvent())
    }
}
