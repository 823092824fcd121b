/*
 * Drives the screen for picking an alarm's music source on the active device: last played, or the
 * user's library. On start it reads the device's alarm settings and marks the library as selected
 * for single or multi sound types. Picking last played saves that type to the repository at once.
 * Picking the library first asks the view for external storage permission. A grant posts
 * DisplayMusicSelectorEvent on the app bus, and a denial shows a permission dialog.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.alarm.AlarmRepository
import com.garnelix.ue.boom.core.alarm.edit
import com.garnelix.ue.boom.core.alarm.getAlarmSettings
import com.garnelix.ue.boom.core.alarm.model.AlarmMusicType
import com.garnelix.ue.boom.core.alarm.model.MusicSelection
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.contract.IAlarmMusicTypeSelectPresenter
import com.garnelix.ue.howhigh.contract.IAlarmMusicTypeSelectView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayMusicSelectorEvent

/**
 * Describes business logic for an default music type selection screen for an alarm.
 *
 */
class AlarmMusicTypeSelectPresenter(
        deviceManager: DeviceManager,
        private val alarmManager: AlarmRepository
) : ActiveDeviceDependedPresenter<IAlarmMusicTypeSelectView>(deviceManager), IAlarmMusicTypeSelectPresenter {
    /*****************************************************************************/
    /** LIFECYCLE                                                               **/
    /*****************************************************************************/

    override fun onStart() {
        // The parent start runs first so the active-device subscription exists before the view is
        // populated.
        super.onStart()
        device?.let { device ->
            val alarmSettings = device.getAlarmSettings(alarmManager)
            // Any other type, LAST_PLAY included, shows last played as selected.
            if (alarmSettings.musicType == AlarmMusicType.SINGLE_SOUND || alarmSettings.musicType == AlarmMusicType.MULTI_SOUND)
                view?.setMyLibrarySelected()
            else
                view?.setLastPlayedSelected()
        }
    }


    /*****************************************************************************/
    /** USER INTERACTIONS                                                       **/
    /*****************************************************************************/

    override fun onLastPlayedClick() {
        device?.let { device ->
            device.getAlarmSettings(alarmManager)
                    .edit(alarmManager) {
                        musicType = AlarmMusicType.LAST_PLAY
                        // Replaces any earlier library selection with a default one, so stale
                        // tracks aren't kept with LAST_PLAY.
                        musicSelection = MusicSelection()
                    }
        }
        // The view is updated even when no device is active and nothing was saved.
        view?.setLastPlayedSelected()
    }

    override fun onMyLibraryClick() {
        // Nothing is saved here; the outcome comes back through the permission granted or denied
        // callbacks.
        view?.requestExternalStoragePermission()
    }

    override fun onExternalStoragePermissionGranted() {
        AppEventBus.post(DisplayMusicSelectorEvent())
    }

    override fun onExternalStoragePermissionDenied() {
        view?.showPermissionDialog()
    }

}
