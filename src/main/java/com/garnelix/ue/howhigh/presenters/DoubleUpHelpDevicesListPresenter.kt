/*
 * Shows a fixed list of four legacy speakers and posts the chosen one on the app bus. On start the
 * view gets the list, and when a device is active its name is fetched on background schedulers and
 * set as the header.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.centurion.activeDevice
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.contract.IDoubleUpHelpDevicesListPresenter
import com.garnelix.ue.howhigh.contract.IDoubleUpHelpDevicesListView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DoubleUpHelpDeviceSelectedEvent
import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.presenters.base.Presenter

class DoubleUpHelpDevicesListPresenter(val deviceManager: DeviceManager) : Presenter<IDoubleUpHelpDevicesListView>(), IDoubleUpHelpDevicesListPresenter {

    override fun onStart() {
        super.onStart()

        view?.showSpeakers(speakers)
        deviceManager.activeDevice?.let {
            val disposable = it.getName().applyBackgroundTaskSchedulers().subscribe({
                view?.setHeader(it)
            }, {})

            subscribeToVisibleLifecycle(disposable)
        }
    }

    override fun onSpeakerItemSelected(position: Int) {
        // position indexes speakers directly, so it must be in 0..3 and the view's rows must
        // follow the array order.
        AppEventBus.post(DoubleUpHelpDeviceSelectedEvent(speakers[position]))
    }

    companion object {
        /**
         * The order here defines the positions that onSpeakerItemSelected receives.
         */
        val speakers = arrayOf(LegacySpeaker.BOOM3, LegacySpeaker.MEGABOOM3,
                LegacySpeaker.BOOM_BOOM2, LegacySpeaker.MEGABOOM)
    }
}
