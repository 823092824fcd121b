/*
 * Holds the user's music choice for the active device's alarm until done, then writes it into the
 * alarm settings through the repository's edit and closes the view. The alarm type is derived from
 * whether the choice carries both title fields. If no device or no selection is present, no
 * setting is changed, but the view still closes.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.alarm.AlarmRepository
import com.garnelix.ue.boom.core.alarm.edit
import com.garnelix.ue.boom.core.alarm.getAlarmSettings
import com.garnelix.ue.boom.core.alarm.model.AlarmMusicType
import com.garnelix.ue.boom.core.alarm.model.MusicSelection
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.contract.IMusicSelectorPresenter
import com.garnelix.ue.howhigh.contract.IMusicSelectorView

class MusicSelectorPresenter(deviceManager: DeviceManager,
                             val alarmManager: AlarmRepository) : ActiveDeviceDependedPresenter<IMusicSelectorView>(deviceManager), IMusicSelectorPresenter {

    private var selectedMusic : MusicSelection? = null

    override fun onMusicSelect(musicSelection: MusicSelection) {
        selectedMusic = musicSelection
    }

    override fun onDoneClick() {
        device?.let { device ->
            device.getAlarmSettings(alarmManager).edit(alarmManager) {
                selectedMusic?.let { selectedMusic ->
                    musicSelection = selectedMusic

                    // A selection with both titleKey and titleName becomes SINGLE_SOUND; if either
                    // is null it becomes MULTI_SOUND.
                    musicType = if (selectedMusic.titleKey != null && selectedMusic.titleName != null) {
                        AlarmMusicType.SINGLE_SOUND
                    } else {
                        AlarmMusicType.MULTI_SOUND
                    }
                }
            }
        }

        view?.close()
    }
}
