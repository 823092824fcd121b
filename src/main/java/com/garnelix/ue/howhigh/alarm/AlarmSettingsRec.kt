/*
 * Holds one speaker alarm's settings plus its runtime state. Anyone can read every setting, but
 * only the inner Editor can write them. An Editor copies the current values when it is created.
 * Each of its setters compares the new value against the record, writes a differing value through
 * and raises change flags that the caller can check afterward. On/off and time writes are dropped
 * while the alarm is pre-firing, firing or snoozing, but repeat, music, volume and host changes go
 * through in any state.
 */
package com.garnelix.ue.howhigh.alarm

import com.garnelix.ue.howhigh.logging.AppLog
import com.garnelix.ue.howhigh.model.MusicSelection

class AlarmSettingsRec(
    address: String = "",
    isOn: Boolean = false,
    timeHour: Int = 7,
    timeMinute: Int = 0,
    isRepeat: Boolean = false,
    musicSelection: MusicSelection = MusicSelection(),
    musicType: AlarmMusicType = AlarmMusicType.LAST_PLAY,
    volume: Int = 0,
    hostAddress: String = ""
) {
    /**
     * Marked transient, so serializers that honor the JVM transient flag skip it. The setter logs
     * and stores only real transitions, so assigning the current state does nothing.
     */
    @Transient
    var alarmState: AlarmState = AlarmState.OFF
        set(value) {
            if (value != field) {
                AppLog.d(this, "Alarm state changed from ${field.name} to ${value.name}. Alarm $this")
                field = value
            }
        }

    var address: String = address
        private set

    var isOn: Boolean = isOn
        private set

    var timeHour: Int = timeHour
        private set

    var timeMinute: Int = timeMinute
        private set

    var isRepeat: Boolean = isRepeat
        private set

    var musicSelection: MusicSelection = musicSelection
        private set

    var musicType: AlarmMusicType = musicType
        private set

    var volume: Int = volume
        private set

    var hostAddress: String = hostAddress
        private set

    override fun toString(): String {
        return "address: $address isOn:$isOn time: $timeHour:$timeMinute isRepeat:$isRepeat volume:$volume hostAddress:$hostAddress"
    }

    // Setters write through to the enclosing record; getters keep the values captured when the editor was created.
    inner class Editor {
        /**
         * The address identifies the record, so the editor can only read it.
         */
        val address = this@AlarmSettingsRec.address
        var isOn = this@AlarmSettingsRec.isOn
            set(value) {
                // The on/off flag and both time fields share this guard. An unchanged value, or an
                // alarm in PRE_FIRE, FIRE or SNOOZE, leaves everything untouched, including the
                // change flags.
                if (value != this@AlarmSettingsRec.isOn && !this@AlarmSettingsRec.inActiveState) {
                    // Switching on arms the alarm as WAITING and switching off returns it to OFF,
                    // so the state follows the flag outside active phases.
                    alarmState = if (value) AlarmState.WAITING else AlarmState.OFF
                    isChanged = true
                    isImportantChanged = true
                    this@AlarmSettingsRec.isOn = value
                }
            }
        var timeHour = this@AlarmSettingsRec.timeHour
            set(value) {
                if (value != this@AlarmSettingsRec.timeHour && !this@AlarmSettingsRec.inActiveState) {
                    isChanged = true
                    isImportantChanged = true
                    this@AlarmSettingsRec.timeHour = value
                }
            }
        var timeMinute = this@AlarmSettingsRec.timeMinute
            set(value) {
                if (value != this@AlarmSettingsRec.timeMinute && !this@AlarmSettingsRec.inActiveState) {
                    isChanged = true
                    isImportantChanged = true
                    this@AlarmSettingsRec.timeMinute = value
                }
            }
        var isRepeat = this@AlarmSettingsRec.isRepeat
            set(value) {
                // This setter and the ones below have no active-state guard, and they raise only
                // isChanged, never isImportantChanged.
                if (value != this@AlarmSettingsRec.isRepeat) {
                    isChanged = true
                    this@AlarmSettingsRec.isRepeat = value
                }
            }

        var musicSelection = this@AlarmSettingsRec.musicSelection
            set(value) {
                if (value != this@AlarmSettingsRec.musicSelection) {
                    isChanged = true
                    this@AlarmSettingsRec.musicSelection = value
                }
            }

        var musicType = this@AlarmSettingsRec.musicType
            set(value) {
                if (value != this@AlarmSettingsRec.musicType) {
                    isChanged = true
                    this@AlarmSettingsRec.musicType = value
                }
            }

        var volume = this@AlarmSettingsRec.volume
            set(value) {
                if (value != this@AlarmSettingsRec.volume) {
                    isChanged = true
                    this@AlarmSettingsRec.volume = value
                }
            }
        var hostAddress = this@AlarmSettingsRec.hostAddress
            set(value) {
                if (value != this@AlarmSettingsRec.hostAddress) {
                    isChanged = true
                    this@AlarmSettingsRec.hostAddress = value
                }
            }

        /**
         * isChanged becomes true after any setter stores a new value; isImportantChanged only
         * after an on/off, hour or minute change. The editor never resets either flag.
         */
        var isChanged = false
        var isImportantChanged = false
    }
}
