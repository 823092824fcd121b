/*
 * Turns the app's analytics calls into Mixpanel tracking. Each public method sends one or more
 * named events, often with a property map, and many also update the user's people profile by
 * setting, setting once, incrementing or merging lists. Every call goes through the private
 * wrappers at the end, which use a lazily created MixpanelAPI and do nothing when it is null.
 * Device details from eventDeviceConnected become super properties, so they are attached to every
 * later event. Timed events depend on call order: a timer started under an event name is reported
 * when that same name is later tracked.
 */
package com.garnelix.ue.howhigh.analytics

import android.content.Context
import com.mixpanel.android.mpmetrics.MixpanelAPI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import org.json.JSONArray
import timber.log.Timber

/**
 * Within this class allowDataCollection is read only when api is first created. Changing it
 * afterwards does not change the opt-out state; stopDataCollection and resumeDataCollection do
 * that.
 */
class MixpanelAnalytics(context: Context, var allowDataCollection: Boolean) : IAnalytics {

    init {
        // Runs at construction, so the native library is loaded before the lazy api first calls
        // string2().
        System.loadLibrary("native-lib")
    }

    // The Mixpanel token comes from native code; tracking starts opted out when data collection is not allowed
    private val api: MixpanelAPI? by lazy {
        MixpanelAPI.getInstance(context, string2(), !allowDataCollection)
    }

    private external fun string1(): String
    /**
     * Implemented in the native library loaded in init; string2 supplies the Mixpanel token.
     */
    private external fun string2(): String

    //--- EVENTS ---//

    //Party-Up events

    private val EVENT_PARTYUP_START = "party_up_start"
    /**
     * eventPartyUpDurationOfFirstPairing starts a timer under this name, and eventPartyUpSuccess
     * later tracks it so the elapsed time is attached.
     */
    private val EVENT_PARTYUP_DURATION_OF_FIRST_PAIRING = "duration_of_first_pairing"
    private val EVENT_PARTYUP_SUCCESS = "party_up_success"
    private val EVENT_PARTYUP_END = "party_up_end "

    //Block Party events

    private val EVENT_BLOCKPARTY_START = "block_party_start"
    /**
     * Serves both as the timer name started in eventBlockPartyStart and as the event tracked in
     * eventBlockPartyEnd, so the end event carries the block party's duration.
     */
    private val EVENT_BLOCKPARTY_END = "block_party_end"

    //Equalizer events

    private val EVENT_EQUALIZER = "equalizer"

    //Firmware updates events

    private val EVENT_FW_UPDATE_START = "fw_update_start"
    private val EVENT_FW_UPDATE_COMPLETE = "fw_update_complete"

    private val EVENT_POWER_ON = "power_on"
    private val EVENT_POWER_OFF = "power_off"
    private val EVENT_VOLUME_CHANGED = "volume_changed"
    private val EVENT_ALARM_USED = "alarm_used"

    private val EVENT_ONETOUCH_INTRO_GET_STARTED_DISPLAYED = "onetouch_intro_get_started_displayed"
    private val EVENT_ONETOUCH_INTRO_GET_STARTED_SELECTED = "onetouch_intro_get_started_selected"
    private val EVENT_ONETOUCH_SPEAKER_SETTINGS_GET_STARTED_SELECTED = "ontouch_speaker-settings_get_started_selected"
    private val EVENT_ONETOUCH_INTRO_TUTORIAL_COMPLETE = "onetouch_intro_tutorial_complete"
    private val EVENT_ONETOUCH_MUSIC_SERVICE_SELECTION = "onetouch_music_service_selection"
    private val EVENT_ONETOUCH_MUSIC_SERVICE_SELECTION_PLAYLISTS = "onetouch_music_service_selection_playlists"
    private val EVENT_ONETOUCH_PRESET_LIST_EDIT = "onetouch_preset_list_edit"
    private val EVENT_ONETOUCH_MB_PRESET = "onetouch_play_mb_preset"
    private val EVENT_SPEAKER_SHOW_ME_HOW = "speaker_show_me_how"

    //motorcity
    private val EVENT_MOTORCITY_SOURCE_SWITCH = "mc_source_switch"
    private val EVENT_MOTORCITY_ADAPTIVE_EQ_TOGGLE = "aeq_change"
    private val EVENT_MOTORCITY_ADAPTIVE_EQ_ERROR = "aeq_error"
    private val EVENT_MOTORCITY_EQ_MODE_SELECT = "aeq_mode_select"

    //--- PROPERTIES ---//

    //Device identification

    private val PROPERTY_DISTINCT_ID = "distinct_id"

    /**
     * These three keys are used twice: as single-value super properties on events and as
     * accumulated union lists on the people profile.
     */
    private val PROPERTY_SERIAL_NUMBER = "serial_number"
    private val PROPERTY_MODEL_NAME = "model_name"
    private val PROPERTY_CMF_CODE = "cmf_code"

    /**
     * Sent as super properties; the people profile instead stores them under last_fw_full and
     * last_fw_short.
     */
    private val PROPERTY_FW_FULL_VERSION = "fw_full_version"
    private val PROPERTY_FW_SHORT_VERSION = "fw_short_version"

    private val PROPERTY_CONNECTION_TYPE = "connection_type"

    //Party-Up event

    private val PROPERTY_LIFETIME_PARTYUP_STARTS = "lifetime_party_up_starts"
    private val PROPERTY_STEREO_MODE = "stereo_mode"
    private val PROPERTY_MAX_SPEAKER_COUNT = "max_speaker_count"
    private val PROPERTY_MAX_JOINED_USERS = "max_joined_users"

    //Equalizer

    private val PROPERTY_EQUALIZER_SETTING = "eq_setting"

    //Firmware Update event

    private val PROPERTY_FW_UPDATE_DATE = "firmware_update_date"

    private val PROPERTY_OLD_FW_VERSION = "old_fw_version"
    private val PROPERTY_NEW_FW_VERSION = "new_fw_version"

    private val PROPERTY_DOWNLOAD_TIME = "download_time"

    private val PROPERTY_OTA_ERROR_CODE = "ota_error_code"

    private val PROPERTY_ERROR_CODE = "error_code"

    private val PROPERTY_TUTORIAL_SKIPPED = "tutorial_skipped"
    private val PROPERTY_FINAL_TUTORIAL_STEP = "final_tutorial_step"
    private val PROPERTY_NUM_MUSIC_SERVICES_OFFERED = "number_of_music_sevices_offered"
    private val PROPERTY_MUSIC_SERVICES_OFFERED = "music_services_offered"
    private val PROPERTY_MUSIC_SERVICE = "music_service"
    private val PROPERTY_NUMBER_OF_PLAYLISTS = "number_of_playlists_retrieved"
    private val PROPERTY_NUMBER_OF_PRESETS = "number_of_presets"
    private val PROPERTY_MUSIC_SERVICES = "music_services"
    private val PROPERTY_NUMBER_OF_SKIPS = "number_of_skips"
    private val PROPERTY_SPEAKER_NAME = "speaker_name"

    //motorcity
    private val PROPERTY_CHANNEL_NAME = "channel_name"
    private val PROPERTY_ADAPTIVE_EQ_ON = "aeq_on"
    private val PROPERTY_ADAPTIVE_EQ_ERROR_CODE = "aeq_error_code"
    private val PROPERTY_EQ_MODE = "eq_mode"

    //--- USER PROPERTIES ---//

    private val PROPERTY_FIRST_VISIT = "first_visit"
    private val PROPERTY_SESSION_COUNT = "session_count"
    private val PROPERTY_RANDOM_NUMBER = "random_number"

    private val PROPERTY_LIFETIME_SPEAKER_COUNT = "lifetime_speaker_count"

    private val PROPERTY_LAST_FW_FULL = "last_fw_full"
    private val PROPERTY_LAST_FW_SHORT = "last_fw_short"

    private val PROPERTY_FIRST_PARTY_DATE = "first_party_date"
    private val PROPERTY_LAST_PARTY_DATE = "last_party_date"

    private val PROPERTY_LIFETIME_PARTY_COUNT = "lifetime_party_count"
    private val PROPERTY_LIFETIME_STEREO_SESSIONS = "lifetime_stereo_sessions"
    private val PROPERTY_LIFETIME_CUSTOM_EQ_COUNT = "lifetime_custom_eq_count"

    private val PROPERTY_PARTYUP_MAX_SPEAKER_COUNT = "party_up_max_speaker_count"

    private val PROPERTY_FIRST_BLOCKPARTY = "first_block_party"
    private val PROPERTY_LAST_BLOCKPARTY = "last_block_party"

    private val PROPERTY_EQUALIZER_FIRST_USED = "equalizer_first_used"
    private val PROPERTY_EQUALIZER_LAST_USED = "equalizer_last_used"

    private val PROPERTY_LAST_FW_UPDATE_DATE = "last_fw_update_date"
    private val PROPERTY_LAST_FW_VERSION_SEEN = "last_fw_version_seen"

    private val PROPERTY_ONETOUCH_START_DATE = "onetouch_start_date"
    private val PROPERTY_ONETOUCH_LAST_DATE = "onetouch_last_date"
    private val PROPERTY_ONETOUCH_LIFETIME_COUNT = "onetouch_lifetime_count"
    private val PROPERTY_ONETOUCH_TUTORIAL_SKIPPED = "onetouch_tutorial_skipped"
    private val PROPERTY_ONETOUCH_FIRST_MUSIC_SERVICE = "onetouch_first_music_service"
    private val PROPERTY_ONETOUCH_LAST_MUSIC_SERVICE = "onetouch_last_music_service"
    private val PROPERTY_ONETOUCH_MUSIC_SERVICES = "onetouch_music_services"
    private val PROPERTY_LIFETIME_SHOW_ME_HOW_COUNT = "lifetime_show_me_how_count"

    //
    // Public methods
    //

    override fun eventDeviceConnected(serialNumber: String, modelName: String, cmfCode: String, fwFullVersion: String, fwShortVersion: Int, connection: String, speakerCount: Int) {

        // Super properties persist and are merged into every later event. Registering again
        // overwrites the same keys, so the most recently connected device wins. The !! makes this
        // method throw if api or its distinct id is null, unlike the other methods.
        registerSuperProperties(mapOf(
                PROPERTY_DISTINCT_ID to api?.distinctId!!,
                PROPERTY_SERIAL_NUMBER to serialNumber,
                PROPERTY_MODEL_NAME to modelName,
                PROPERTY_CMF_CODE to cmfCode,
                PROPERTY_FW_FULL_VERSION to fwFullVersion,
                PROPERTY_FW_SHORT_VERSION to fwShortVersion,
                PROPERTY_CONNECTION_TYPE to connection
        ))

        // speakerCount is stored as the lifetime speaker count, and the firmware versions become
        // the profile's last-seen firmware.
        registerDeviceConnected(
                serialNumber,
                speakerCount,
                modelName,
                cmfCode,
                fwFullVersion,
                fwShortVersion
        )
    }

    override fun eventPartyUpStart() {
        sendEvent(EVENT_PARTYUP_START)
        registerPartyUpStart()
    }

    override fun eventPartyUpDurationOfFirstPairing() {
        // Only starts the timer; nothing is sent until eventPartyUpSuccess tracks the same name.
        startEventTimeTracking(EVENT_PARTYUP_DURATION_OF_FIRST_PAIRING)
    }

    override fun eventPartyUpSuccess() {
        // Tracked first so the duration timed since eventPartyUpDurationOfFirstPairing is
        // attached, followed by the success event and the profile updates.
        sendEvent(EVENT_PARTYUP_DURATION_OF_FIRST_PAIRING)
        sendEvent(EVENT_PARTYUP_SUCCESS)
        registerPartyUpSuccess()
    }

    override fun eventPartyUpEnd(isStereoMode: Boolean, maxSpeakerCount: Int) {
        sendEvent(EVENT_PARTYUP_END,
                mapOf(
                        PROPERTY_STEREO_MODE to isStereoMode,
                        PROPERTY_MAX_SPEAKER_COUNT to maxSpeakerCount)
        )

        // The profile counts only stereo sessions. The maximum speaker count goes on the event
        // here and reaches the profile only through registerPartyUpMaxSpeakerCount.
        if (isStereoMode) incrementPeopleProperty(PROPERTY_LIFETIME_STEREO_SESSIONS)
    }

    override fun registerPartyUpMaxSpeakerCount(maxSpeakerCount: Int) {
        // set overwrites instead of keeping a maximum: reporting 4 and then 2 leaves 2.0 on the
        // profile.
        registerPeopleProperty(PROPERTY_PARTYUP_MAX_SPEAKER_COUNT, maxSpeakerCount.toDouble())
    }

    override fun eventBlockPartyStart() {
        sendEvent(EVENT_BLOCKPARTY_START)
        // The start event is sent untimed, and timing begins for the end event that
        // eventBlockPartyEnd sends later.
        startEventTimeTracking(EVENT_BLOCKPARTY_END)
        registerBlockPartyStart()
    }

    override fun eventBlockPartyEnd(maxJoinedUsers: Int) {
        sendEvent(EVENT_BLOCKPARTY_END, mapOf(PROPERTY_MAX_JOINED_USERS to maxJoinedUsers))
    }

    override fun eventEqualizer(setting: String) {
        sendEvent(EVENT_EQUALIZER, mapOf(PROPERTY_EQUALIZER_SETTING to setting))
        registerEqualizer()
    }

    override fun eventFwUpdateStart(oldFwVersion: String, newFwVersion: String) {
        // The update date is a yyyy-MM-dd string from getCurrentDate.
        sendEvent(EVENT_FW_UPDATE_START,
                mapOf(
                        PROPERTY_FW_UPDATE_DATE to getCurrentDate(),
                        PROPERTY_OLD_FW_VERSION to oldFwVersion,
                        PROPERTY_NEW_FW_VERSION to newFwVersion)
        )
    }

    override fun eventFwUpdateComplete(downloadTime: Long, oldFwVersion: String, newFwVersion: String, errorCode: String) {
        sendEvent(EVENT_FW_UPDATE_COMPLETE,
                mapOf(
                        PROPERTY_DOWNLOAD_TIME to downloadTime,
                        PROPERTY_OLD_FW_VERSION to oldFwVersion,
                        PROPERTY_NEW_FW_VERSION to newFwVersion,
                        PROPERTY_OTA_ERROR_CODE to errorCode
                ))
        // Runs whatever errorCode holds, so the profile records newFwVersion and today's date even
        // for a failed update.
        registerFwUpdate(newFwVersion)
    }

    override fun eventPowerOn(errorCode: AnalyticsManager.EventPowerOn) {
        sendEvent(EVENT_POWER_ON,
                mapOf(PROPERTY_ERROR_CODE to errorCode.getSendData()))
    }

    override fun eventPowerOff() {
        sendEvent(EVENT_POWER_OFF)
    }

    override fun eventVolumeChanged() {
        sendEvent(EVENT_VOLUME_CHANGED)
    }

    override fun eventAlarmUsed() {
        sendEvent(EVENT_ALARM_USED)
    }

    override fun eventOneTouchIntroGetStartedDisplayed() {
        sendEvent(EVENT_ONETOUCH_INTRO_GET_STARTED_DISPLAYED)
    }

    override fun eventOneTouchIntroGetStartedSelected() {
        sendEvent(EVENT_ONETOUCH_INTRO_GET_STARTED_SELECTED)
    }

    override fun eventOneTouchSpeakerSettingsGetStartedSelected() {
        sendEvent(EVENT_ONETOUCH_SPEAKER_SETTINGS_GET_STARTED_SELECTED)
    }

    override fun eventOneTouchIntroTutorialComplete(skipped: Boolean, finalTutorialStep: Int) {
        // As a super property, tutorial_skipped is attached to every later event, including the
        // completion event sent below. It is also stored on the people profile.
        registerSuperProperties(mapOf(PROPERTY_TUTORIAL_SKIPPED to skipped))
        registerPeopleProperty(PROPERTY_ONETOUCH_TUTORIAL_SKIPPED, skipped)
        sendEvent(EVENT_ONETOUCH_INTRO_TUTORIAL_COMPLETE, mapOf(PROPERTY_FINAL_TUTORIAL_STEP to finalTutorialStep))
    }

    override fun eventOneTouchMusicServiceSelection(numOfServices: Int, musicServicesList: List<String>, musicService: String) {
        sendEvent(EVENT_ONETOUCH_MUSIC_SERVICE_SELECTION,
                mapOf(
                        PROPERTY_NUM_MUSIC_SERVICES_OFFERED to numOfServices,
                        PROPERTY_MUSIC_SERVICES_OFFERED to musicServicesList,
                        PROPERTY_MUSIC_SERVICE to musicService
                )
        )
        // The first music service is set only once, and the last one is overwritten on every
        // selection. The union merges the offered services, not just the chosen one: offering [A,
        // B] and later [B, C] leaves [A, B, C] on the profile.
        registerPeopleOnce(PROPERTY_ONETOUCH_FIRST_MUSIC_SERVICE, musicService)
        registerPeopleProperty(PROPERTY_ONETOUCH_LAST_MUSIC_SERVICE, musicService)
        registerPeoplePropertyUnion(PROPERTY_ONETOUCH_MUSIC_SERVICES, JSONArray(musicServicesList))
    }

    override fun eventOneTouchMusicServiceSelectionPlaylists(musicService: String, playlistsCount: Int) {
        sendEvent(EVENT_ONETOUCH_MUSIC_SERVICE_SELECTION_PLAYLISTS,
                mapOf(PROPERTY_MUSIC_SERVICE to musicService, PROPERTY_NUMBER_OF_PLAYLISTS to playlistsCount))
    }

    override fun eventOneTouchPresetListEdit(presetsCount: Int, musicServices: List<String>) {
        // The musicServices list goes into the event as a list-valued property.
        sendEvent(EVENT_ONETOUCH_PRESET_LIST_EDIT,
                mapOf(PROPERTY_NUMBER_OF_PRESETS to presetsCount, PROPERTY_MUSIC_SERVICES to musicServices))
    }

    override fun eventOneTouchMBPreset(numOfSkips: Int, musicService: String) {
        sendEvent(EVENT_ONETOUCH_MB_PRESET,
                mapOf(PROPERTY_NUMBER_OF_SKIPS to numOfSkips, PROPERTY_MUSIC_SERVICE to musicService))
    }

    override fun eventSpeakerShowMeHow(speakerName: String) {
        sendEvent(EVENT_SPEAKER_SHOW_ME_HOW, mapOf(PROPERTY_SPEAKER_NAME to speakerName))
        // Adds 1 to the profile's lifetime count on each call.
        incrementPeopleProperty(PROPERTY_LIFETIME_SHOW_ME_HOW_COUNT)
    }

    override fun flush() {
        // Sends the events and profile updates already queued instead of waiting for the library's
        // own schedule.
        api?.flush()
    }

    override fun stopDataCollection() {
        // Flushes before opting out so that events queued while tracking was allowed are handed
        // off before tracking stops.
        flush()
        api?.optOutTracking()
    }

    override fun resumeDataCollection() {
        // Opts back in under the same distinct id and identifies the people profile with it, so
        // later profile updates reach the existing profile.
        api?.optInTracking(api?.getDistinctId())
        api?.people?.identify(api?.getDistinctId())
    }

    override fun eventCustomEQCreated(eqModeName: String) {
        // A created custom EQ is reported as the EQ mode select event with its name, and the
        // profile's custom EQ count goes up by 1.
        sendEvent(EVENT_MOTORCITY_EQ_MODE_SELECT, mapOf(PROPERTY_EQ_MODE to eqModeName))
        incrementPeopleProperty(PROPERTY_LIFETIME_CUSTOM_EQ_COUNT)
    }

    override fun eventSourceSwitch(channelName: String) {
        sendEvent(EVENT_MOTORCITY_SOURCE_SWITCH, mapOf(PROPERTY_CHANNEL_NAME to channelName))
    }

    override fun eventAdaptiveEQToggled(eqOn: Boolean) {
        sendEvent(EVENT_MOTORCITY_ADAPTIVE_EQ_TOGGLE, mapOf(PROPERTY_ADAPTIVE_EQ_ON to eqOn))
    }

    override fun eventAdaptiveEQError(errorCode: Int) {
        sendEvent(EVENT_MOTORCITY_ADAPTIVE_EQ_ERROR, mapOf(PROPERTY_ADAPTIVE_EQ_ERROR_CODE to errorCode))
    }

    override fun registerSession() {
        // Meant to run once per session: first_visit keeps the date of the first call, and
        // session_count goes up by 1 each time.
        registerPeopleOnce(PROPERTY_FIRST_VISIT, getCurrentDate())
        incrementPeopleProperty(PROPERTY_SESSION_COUNT)
        // nextInt(100) gives 0 to 99 inclusive. A new value replaces the old one every session.
        registerPeopleProperty(PROPERTY_RANDOM_NUMBER, Random().nextInt(100))
    }

    //
    // Private functions
    //

    private fun registerDeviceConnected(serialNumber: String, lifetimeSpeakerCount: Int, modelName: String, cmfCode: String, lastFwFull: String, lastFwShort: Int) {
        // Each value is wrapped in a one-element array so that union adds only values not already
        // present. Connecting serials AA, BB and then AA leaves [AA, BB].
        registerPeoplePropertyUnion(PROPERTY_SERIAL_NUMBER, JSONArray(listOf(serialNumber)))

        // Overwritten with the caller's count rather than incremented here.
        registerPeopleProperty(PROPERTY_LIFETIME_SPEAKER_COUNT, lifetimeSpeakerCount)

        registerPeoplePropertyUnion(PROPERTY_MODEL_NAME, JSONArray(listOf(modelName)))
        registerPeoplePropertyUnion(PROPERTY_CMF_CODE, JSONArray(listOf(cmfCode)))

        registerPeopleProperty(PROPERTY_LAST_FW_FULL, lastFwFull)
        registerPeopleProperty(PROPERTY_LAST_FW_SHORT, lastFwShort)
    }

    private fun registerPartyUpStart() {
        // Increments on every start, whether or not the party later succeeds.
        incrementPeopleProperty(PROPERTY_LIFETIME_PARTYUP_STARTS)
    }

    private fun registerPartyUpSuccess() {
        // first_party_date keeps its first value, while last_party_date moves to today on every
        // success.
        registerPeopleOnce(PROPERTY_FIRST_PARTY_DATE, getCurrentDate())
        registerPeopleProperty(PROPERTY_LAST_PARTY_DATE, getCurrentDate())

        incrementPeopleProperty(PROPERTY_LIFETIME_PARTY_COUNT)
    }

    private fun registerPartyUpEnd(isStereoMode: Boolean, maxSpeakerCount: Int) {
        // Combines the stereo counter with the max speaker count, which is stored as a Double and
        // overwritten.
        if (isStereoMode) incrementPeopleProperty(PROPERTY_LIFETIME_STEREO_SESSIONS)
        registerPeopleProperty(PROPERTY_PARTYUP_MAX_SPEAKER_COUNT, maxSpeakerCount.toDouble())
    }

    private fun registerBlockPartyStart() {
        // The same first-once and last-overwritten pattern as for party dates, applied to block
        // parties.
        registerPeopleOnce(PROPERTY_FIRST_BLOCKPARTY, getCurrentDate())
        registerPeopleProperty(PROPERTY_LAST_BLOCKPARTY, getCurrentDate())
    }

    private fun registerEqualizer() {
        // Records the first and latest days the equalizer was used. Each call to eventEqualizer
        // moves only the last-used date.
        registerPeopleOnce(PROPERTY_EQUALIZER_FIRST_USED, getCurrentDate())
        registerPeopleProperty(PROPERTY_EQUALIZER_LAST_USED, getCurrentDate())
    }

    private fun registerFwUpdate(newFwVersion: String) {
        registerPeopleProperty(PROPERTY_LAST_FW_UPDATE_DATE, getCurrentDate())
        // Overwrites on every completed update, so only the latest version is kept.
        registerPeopleProperty(PROPERTY_LAST_FW_VERSION_SEEN, newFwVersion)
    }

    override fun registerOneTouchMagicButton() {
        // Keeps the first use date, moves the last use date to today, and counts uses.
        registerPeopleOnce(PROPERTY_ONETOUCH_START_DATE, getCurrentDate())
        registerPeopleProperty(PROPERTY_ONETOUCH_LAST_DATE, getCurrentDate())
        incrementPeopleProperty(PROPERTY_ONETOUCH_LIFETIME_COUNT)
    }

    //
    // Mixpanel's integration
    //

    private fun sendEvent(name: String) {
        // Only the event name is logged.
        Timber.d("Send event $name")
        api?.track(name)
    }

    private fun sendEvent(name: String, properties: Map<String, Any>) {
        // The property values are not logged, only the name.
        Timber.d("Send event $name with properties")
        api?.trackMap(name, properties)
    }

    private fun registerSuperProperties(properties: Map<String, Any>) {
        // Keys in the map replace existing super properties of the same name; other keys are left
        // unchanged.
        api?.registerSuperPropertiesMap(properties)
    }

    private fun registerPeopleProperty(name: String, value: Any) {
        // Replaces any earlier value of this profile property.
        api?.people?.set(name, value)
    }

    private fun incrementPeopleProperty(name: String, increment: Double = 1.0) {
        // Callers in this class all use the default step of 1.0.
        api?.people?.increment(name, increment)
    }

    private fun registerPeopleOnce(name: String, value: Any) {
        // Has no effect once the property already has a value, which is what keeps "first" dates
        // and services fixed.
        api?.people?.setOnce(name, value)
    }

    private fun registerPeoplePropertyUnion(name: String, value: JSONArray) {
        // Adds only the array elements that are not already in the profile's list, so repeated
        // values are stored once.
        api?.people?.union(name, value)
    }

    private fun startEventTimeTracking(name: String) {
        // Starts a timer under this name. The next track call with the same name gets the elapsed
        // duration attached.
        api?.timeEvent(name)
    }

    private fun getCurrentDate(): String {
        // Creates a new formatter on each call and formats the current moment in the default time
        // zone, as a four-digit year with two-digit month and day.
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    }
}
