/*
 * Decides what the help screen shows for a speaker picked from the legacy list. BLAST and
 * MEGABLAST share one combined not-supported message, and WONDERBOOM gets its own. Every other
 * model leads to an update prompt, built from the active device's stored record and an OTA support
 * check that runs on background schedulers. The update button only posts an event on the app bus,
 * and the instruction button does nothing.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.centurion.activeDevice
import com.garnelix.ue.boom.core.centurion.isFeatureSupported
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.getRecord
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.contract.IDoubleUpHelpDevicePresenter
import com.garnelix.ue.howhigh.contract.IDoubleUpHelpDeviceView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.UpdateSpeakerSelectedEvent
import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.presenters.base.Presenter
import com.garnelix.ue.howhigh.utils.getColorInfo

class DoubleUpHelpDevicePresenter(val deviceManager: DeviceManager,
                                  val chronicler: DeviceChronicler,
                                  val deviceInfoProvider: DeviceInfoProvider)
    : Presenter<IDoubleUpHelpDeviceView>(), IDoubleUpHelpDevicePresenter {

    override fun setupSelectedDevice(legacySpeaker: LegacySpeaker) {
        when (legacySpeaker) {
            // Both models map to the single BLAST_MEGABLAST entry, so the view shows one shared
            // message for them.
            LegacySpeaker.BLAST, LegacySpeaker.MEGABLAST ->
                view?.showNotSupported(LegacySpeaker.BLAST_MEGABLAST)
            LegacySpeaker.WONDERBOOM ->
                view?.showNotSupported(legacySpeaker)
            else -> {
                // With no active device, or no chronicler record for it, no view method is called
                // at all.
                deviceManager.activeDevice?.let {
                    val record = it.getRecord(chronicler)
                    if (record != null) {
                        // The OTA check result becomes canUpdate, and the prompt uses the record's
                        // name and colour; the disposable goes to subscribeToVisibleLifecycle.
                        val disposable =
                                it.isFeatureSupported(Feature.OTA, deviceInfoProvider)
                                        .applyBackgroundTaskSchedulers()
                                        .subscribe({ canUpdate ->
                                            view?.run {
                                                showNeedUpdate(record.name, record.getColorInfo(),
                                                        legacySpeaker, canUpdate)
                                            }
                                        }, {})
                        subscribeToVisibleLifecycle(disposable)
                    }
                }
            }
        }
    }

    override fun onUpdateNowClick() {
        // The event carries null instead of a specific speaker.
        AppEventBus.post(UpdateSpeakerSelectedEvent(null))
    }

    override fun onSendInstructionClick() {
    }
}
