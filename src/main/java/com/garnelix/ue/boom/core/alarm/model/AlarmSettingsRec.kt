/*
 * Holds one alarm's settings on top of Record, keyed by an address, and exposes them read-only;
 * all edits go through the inner Editor, whose setters write straight through to the outer record.
 * Editor setters ignore values equal to the current one and raise isChanged. On/off and time edits
 * also raise isImportantChanged and are dropped while inActiveState holds. Switching on or off
 * moves alarmState, and each distinct state is pushed to stateObservable subscribers.
 */
package com.garnelix.ue.boom.core.alarm.model

import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.boom.core.alarm.inActiveState
import com.garnelix.ue.boom.core.chronicler.base.Record
import io.reactivex.Observable
import timber.log.Timber

/**
 * Represents alarm settings for one alarm (unit).
 * Each instance has associated unique code (address) and host speaker.
 */
class AlarmSettingsRec(
    address: String = "",
    isOn: Boolean = false,
    timeHour: Int = 7,
    timeMinute: Int = 0,
    isRepeat: Boolean = false,
    musicSelection: MusicSelection = MusicSelection(),
    musicType: AlarmMusicType = AlarmMusicType.LAST_PLAY,
    volume: Int = 0,
    hostAddress: String = "",
    registrationTime: Long = 0
) : Record(address, registrationTime) {

    @Transient
    private val statePublisher = lazy { PublishRelay.create<AlarmState>() }

    /**
     * Starts OFF even when isOn is true, so Editor.isOn or a caller must set it.
     */
    var alarmState: AlarmState = AlarmState.OFF
        get() {
            return field
        }
        set(value) {
            // Equal assignments are ignored, so OFF, WAITING, WAITING emits WAITING only once.
            if (value != field) {
                Timber.d("Alarm state changed from ${field.name} to ${value.name}. Alarm $this")
                field = value
                // A PublishRelay keeps no value, so a subscriber attached later misses this state
                // and should read alarmState directly.
                statePublisher.value.accept(value)
            }
        }

    /**
     * The cast hides accept, so consumers can observe states but not push them.
     */
    val stateObservable
        get() = statePublisher.value as Observable<AlarmState>

    val address: String = address
    /**
     * Private setters leave Editor, as an inner class, the only writer of these fields.
     */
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

    /**
     * Starts from the current values, and each setter compares against the outer record rather
     * than its own copy. The flags are cleared only by assigning them, so use one Editor per edit
     * session.
     */
    inner class Editor {

        val address: String = this@AlarmSettingsRec.address

        var isOn: Boolean = this@AlarmSettingsRec.isOn
            set(value) {
                // For example, setting false while inActiveState is true changes nothing: the
                // record, alarmState and both flags stay as they were.
                if (value != this@AlarmSettingsRec.isOn && !this@AlarmSettingsRec.inActiveState) {
                    // The state is set before isOn is written, so the change log and subscribers
                    // still see the old isOn.
                    alarmState = if (value) AlarmState.WAITING else AlarmState.OFF
                    isChanged = true
                    isImportantChanged = true
                    this@AlarmSettingsRec.isOn = value
                    field = value
                }
            }
        var timeHour: Int = this@AlarmSettingsRec.timeHour
            set(value) {
                // There is no range check, so the hour is stored exactly as given.
                if (value != this@AlarmSettingsRec.timeHour && !this@AlarmSettingsRec.inActiveState) {
                    isChanged = true
                    isImportantChanged = true
                    this@AlarmSettingsRec.timeHour = value
                    field = value
                }
            }
        var timeMinute: Int = this@AlarmSettingsRec.timeMinute
            set(value) {
                if (value != this@AlarmSettingsRec.timeMinute && !this@AlarmSettingsRec.inActiveState) {
                    isChanged = true
                    isImportantChanged = true
                    this@AlarmSettingsRec.timeMinute = value
                    field = value
                }
            }
        var isRepeat: Boolean = this@AlarmSettingsRec.isRepeat
            set(value) {
                // Repeat, music, volume and host edits skip the inActiveState guard and set only
                // isChanged.
                if (value != this@AlarmSettingsRec.isRepeat) {
                    isChanged = true
                    this@AlarmSettingsRec.isRepeat = value
                    field = value
                }
            }
        var musicSelection: MusicSelection = this@AlarmSettingsRec.musicSelection
            set(value) {
                if (value != this@AlarmSettingsRec.musicSelection) {
                    isChanged = true
                    this@AlarmSettingsRec.musicSelection = value
                    field = value
                }
            }
        var musicType: AlarmMusicType = this@AlarmSettingsRec.musicType
            set(value) {
                if (value != this@AlarmSettingsRec.musicType) {
                    isChanged = true
                    this@AlarmSettingsRec.musicType = value
                    field = value
                }
            }
        var volume: Int = this@AlarmSettingsRec.volume
            set(value) {
                if (value != this@AlarmSettingsRec.volume) {
                    isChanged = true
                    this@AlarmSettingsRec.volume = value
                    field = value
                }
            }
        var hostAddress: String = this@AlarmSettingsRec.hostAddress
            set(value) {
                if (value != this@AlarmSettingsRec.hostAddress) {
                    isChanged = true
                    this@AlarmSettingsRec.hostAddress = value
                    field = value
                }
            }

        var isChanged: Boolean = false
        /**
         * Set only by applied on/off, hour or minute edits.
         */
        var isImportantChanged: Boolean = false
    }

    /**
     * Omits musicSelection, musicType and alarmState. It also appears in the state-change log.
     */
    override fun toString(): String {
        return "address: $address isOn:$isOn time: $timeHour:$timeMinute isRepeat:$isRepeat volume:$volume hostAddress:$hostAddress"
    }
}
