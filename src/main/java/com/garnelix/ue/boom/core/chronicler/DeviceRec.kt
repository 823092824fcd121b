/*
 * Holds the stored state of one device, keyed by its address, as fields that outside code can read
 * but not assign directly. Each constructor argument seeds one field, and a null type falls back
 * to DeviceType.Unknown. All changes go through the inner Editor. Its delegated properties start
 * as copies of the record's values when the editor is built, and each new value that differs is
 * written back into the record. The editor's isChanged flag then tells the caller whether any
 * write actually altered the record.
 */
package com.garnelix.ue.boom.core.chronicler

import com.garnelix.ue.boom.core.chronicler.base.Record
import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import timber.log.Timber

/**
 * The address and registrationTime are also handed to Record; every other argument only
 * initializes the matching private-set property below.
 */
class DeviceRec(
    val address: String = "",
    name: String = "",
    color: Int = 0,
    type: DeviceType? = DeviceType.Unknown,
    serialNumber: String = "",
    firmwareVersion: String = "",
    hardwareVersion: String = "",
    isReadyForOTA: Boolean = true,
    registrationTime: Long = 0,
    lastLogUploadTime: Long = 0,
    language: Language = Language.ENGLISH,
    isSoundsOn: Boolean = true,
    isStandbyModeOn: Boolean = true,
    shouldDisableStandbyMode: Boolean = false,
    latestChannelSource: ChannelSource = ChannelSource.UNKNOWN,
    latestEQSetting: EQSetting = EQSetting.STANDARD,
    latestEQProfile: EQProfile = EQProfile(0, 0, 0, 0, 0),
    isOutdoorModeOn: Boolean = false,
    isPartyUpPositionSwapped: Boolean = false,
    ramPopupTypeIndexToShow: Int = -1,
    showRamPopupOnConnectedForAppVersionGreaterThen: Int = 0,
    ramFeatureTimer: Long = -1,
    ramFeatureTimerResetCount: Int = 0,
    isStickyPartyUpEnabled: Boolean? = null
) : Record(address, registrationTime) {

    /**
     * The id comes from the address alone, so two records built for the same address share an id
     * whatever their other fields hold.
     */
    override val id: String
        get() = address

    var name = name
        private set

    var color = color
        private set

    /**
     * The constructor accepts a nullable type but the stored property is non-null: passing null
     * yields DeviceType.Unknown, the same as the default.
     */
    var type: DeviceType = type ?: DeviceType.Unknown
        private set

    var serialNumber = serialNumber
        private set

    var firmwareVersion = firmwareVersion
        private set

    var hardwareVersion = hardwareVersion
        private set

    var isReadyForOTA: Boolean = isReadyForOTA
        private set

    var language: Language = language
        private set

    var isSoundsOn: Boolean = isSoundsOn
        private set

    var isStandbyModeOn: Boolean = isStandbyModeOn
        private set

    var shouldDisableStandbyMode: Boolean = shouldDisableStandbyMode
        private set

    var lastLogUploadTime: Long = lastLogUploadTime
        private set

    var latestChannelSource: ChannelSource = latestChannelSource
        private set

    var isOutdoorModeOn: Boolean = isOutdoorModeOn
        private set

    var latestEQSetting: EQSetting = latestEQSetting
        private set

    var latestEQProfile: EQProfile = latestEQProfile
        private set

    var isPartyUpPositionSwapped: Boolean = isPartyUpPositionSwapped
        private set

    var showRamPopupOnConnectedForAppVersionGreaterThen: Int = showRamPopupOnConnectedForAppVersionGreaterThen
        private set

    var ramPopupTypeIndexToShow: Int = ramPopupTypeIndexToShow
        private set

    var ramFeatureTimer: Long = ramFeatureTimer
        private set

    var ramFeatureTimerResetCount: Int = ramFeatureTimerResetCount
        private set

    /**
     * Null is the default here, but the Editor drops null writes, so once set to true or false
     * this field cannot return to null through the Editor.
     */
    var isStickyPartyUpEnabled: Boolean? = isStickyPartyUpEnabled
        private set

    /**
     * Only address, name, color, type and serial number appear in the text; the other fields are
     * left out.
     */
    override fun toString(): String {
        return "DeviceRec(address=$address, name=$name, color=$color, type=$type, sn=$serialNumber)"
    }

    /**
     * As an inner class, each Editor is bound to one record and can reach its private setters;
     * several editors over the same record each keep their own copies of the values.
     */
    inner class Editor {
        val address = this@DeviceRec.address

        /**
         * Starts false and becomes true on the first write that differs from the editor's copy;
         * nothing here resets it, so it stays true after later writes.
         */
        var isChanged: Boolean = false

        /**
         * Each delegate copies the record's value when the Editor is built, so reading returns
         * that copy, which can lag behind changes made to the record through another editor.
         */
        var name by editor(this@DeviceRec.name) { this@DeviceRec.name = it }
        var color by editor(this@DeviceRec.color) { this@DeviceRec.color = it }
        var type by editor(this@DeviceRec.type) { this@DeviceRec.type = it }
        var serialNumber by editor(this@DeviceRec.serialNumber) { this@DeviceRec.serialNumber = it }
        var firmwareVersion by editor(this@DeviceRec.firmwareVersion) { this@DeviceRec.firmwareVersion = it }
        var hardwareVersion by editor(this@DeviceRec.hardwareVersion) { this@DeviceRec.hardwareVersion = it }
        var isReadyForOTA by editor(this@DeviceRec.isReadyForOTA) { this@DeviceRec.isReadyForOTA = it }
        var language by editor(this@DeviceRec.language) { this@DeviceRec.language = it }
        var isSoundsOn by editor(this@DeviceRec.isSoundsOn) { this@DeviceRec.isSoundsOn = it }
        var isStandbyModeOn by editor(this@DeviceRec.isStandbyModeOn) { this@DeviceRec.isStandbyModeOn = it }
        var shouldDisableStandbyMode by editor(this@DeviceRec.shouldDisableStandbyMode) { this@DeviceRec.shouldDisableStandbyMode = it }
        /**
         * registrationTime comes from Record rather than from this class, and this setter assigns
         * it there.
         */
        var registrationTime by editor(this@DeviceRec.registrationTime) { this@DeviceRec.registrationTime = it }
        var lastLogUploadTime by editor(this@DeviceRec.lastLogUploadTime) { this@DeviceRec.lastLogUploadTime = it }
        var latestChannelSource by editor(this@DeviceRec.latestChannelSource) { this@DeviceRec.latestChannelSource = it }
        var latestEQSetting by editor(this@DeviceRec.latestEQSetting) { this@DeviceRec.latestEQSetting = it }
        var latestEQProfile by editor(this@DeviceRec.latestEQProfile) { this@DeviceRec.latestEQProfile = it }
        var isOutdoorModeOn by editor(this@DeviceRec.isOutdoorModeOn) { this@DeviceRec.isOutdoorModeOn = it }
        var isPartyUpPositionSwapped by editor(this@DeviceRec.isPartyUpPositionSwapped) { this@DeviceRec.isPartyUpPositionSwapped = it }
        var showRamPopupOnConnectedForAppVersionGreaterThen by editor(this@DeviceRec.showRamPopupOnConnectedForAppVersionGreaterThen) { this@DeviceRec.showRamPopupOnConnectedForAppVersionGreaterThen = it }
        var ramPopupTypeIndexToShow by editor(this@DeviceRec.ramPopupTypeIndexToShow) { this@DeviceRec.ramPopupTypeIndexToShow = it }
        var ramFeatureTimer by editor(this@DeviceRec.ramFeatureTimer) { this@DeviceRec.ramFeatureTimer = it }
        var ramFeatureTimerResetCount by editor(this@DeviceRec.ramFeatureTimerResetCount) { this@DeviceRec.ramFeatureTimerResetCount = it }
        var isStickyPartyUpEnabled by editor(this@DeviceRec.isStickyPartyUpEnabled) { this@DeviceRec.isStickyPartyUpEnabled = it }

        /**
         * Lets each property line above name only its starting value and its write-back lambda.
         */
        internal fun <T> editor(value: T, setter: (T) -> Unit): EditorDelegate<T> =
            EditorDelegate(value, setter)

        // Writes changed values straight through to the record and marks the editor as changed.
        inner class EditorDelegate<T>(var current: T, val setter: (T) -> Unit) :
            ReadWriteProperty<Editor, T> {
            override fun getValue(thisRef: Editor, property: KProperty<*>) = current

            // Example: with a color copy of 0, setting 5 makes the record's color 5, updates the
            // copy and marks the editor changed; setting 5 again finds no difference and does
            // nothing.
            override fun setValue(thisRef: Editor, property: KProperty<*>, value: T) {
                // A null value is logged and ignored, leaving both the record and the copy
                // untouched.
                if (value == null) {
                    Timber.d("Attempt to set null value.")
                    return
                }
                // The record is written before the copy is updated, so if the setter throws, the
                // copy keeps its old value and isChanged is not set.
                if (current != value) {
                    setter(value)
                    current = value
                    isChanged = true
                }
            }
        }
    }
}
