/*
 * Collects the app's analytics calls in one singleton and passes each of them to every registered
 * IAnalytics backend. AnalyticsUtils turns domain values such as device types, EQ settings and
 * music services into strings and maps along the way. Public methods send a named event with a
 * parameter map, set a user property, or do both, and all of them finish in the private fan-out
 * helpers at the bottom. Once-only flags, counters and the EQ and standby timestamps live in
 * SharedPreferences and so outlast restarts, while the start times for duration measurements are
 * kept only in memory. Backends have to be added with addAnalytics before calls arrive, because
 * each call reaches only the backends already in the list.
 */
package com.garnelix.ue.howhigh.analytics

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.howhigh.App
import java.util.concurrent.TimeUnit

/**
 * As a Kotlin object this is a single process-wide instance, so its backend list and timer map are
 * shared by every caller.
 */
object AnalyticsManager {

    /**
     * Name of the preferences store. Its keys are the property names themselves for the once-only
     * flags and the counters, plus eq_mode_changed_time and bt_enable_time.
     */
    private const val PREFS_NAME = "hh_analytics"
    /**
     * The preferences are opened lazily on first use, which needs App.instance to be
     * available. They hold the once-only flags, the counters and the EQ and standby timestamps.
     */
    private val prefs: SharedPreferences by lazy {
        // MODE_PRIVATE keeps the file readable only by this app.
        App.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Backends in registration order. Every fan-out helper walks this list, so with an empty list
     * the public methods do nothing except the EQ and standby timestamp writes they make directly.
     */
    private val analytics: MutableList<IAnalytics> = mutableListOf()

    /**
     * Maps an event name to the wall-clock millisecond at which its timer started. Because it
     * lives only in memory, a timer started before the process ended reads as a duration of 0
     * afterwards.
     */
    private val eventTimeTrackers = mutableMapOf<String, Long>()

    fun addAnalytics(analytics: IAnalytics) {
        // There is no duplicate check, so adding the same backend twice makes it receive every
        // event and property twice.
        this.analytics.add(analytics)
    }

    fun startSession() {
        // user props
        setUserPropertyOnce("first_visit", AnalyticsUtils.currentDate())
        // With a stored session_count of 4, this writes 5 back and sends "5", but only to Firebase
        // backends.
        incrementUserProperty("session_count")

        // Passes null to each backend's setDefaultProperties, and each backend decides what null
        // means.
        setDefaultProperties(null)
    }

    /**
     * Builds device identity fields as default properties for the backends, whereas
     * deviceConnected sends similar fields as a one-off event. A null type is reported as
     * DeviceType.Unknown.
     */
    fun updateDeviceInfo(
        serialNumber: String,
        type: DeviceType?,
        colorCode: Int,
        firmwareVersion: String,
        connection: ConnectionType
    ) {
        val props = mutableMapOf<String, Any>().apply {
            put("serial_number", serialNumber)
            put("model_name", AnalyticsUtils.deviceTypeToString(type ?: DeviceType.Unknown))
            put("cmf_code", AnalyticsUtils.colorCodeToString(colorCode))
            put("fw_full_version", firmwareVersion)
            // The short version is converted to Long here, while the event methods below put the
            // result of fwVersionToInt unchanged.
            put("fw_short_version", AnalyticsUtils.fwVersionToInt(firmwareVersion).toLong())
            put("connection_type", AnalyticsUtils.connectionTypeToAnalyticsValue(connection))
        }
        setDefaultProperties(props)
    }

    /**
     * Sends speaker_connected with the same identity fields as updateDeviceInfo plus the RAM state
     * as an on/off value. Default properties are not touched.
     */
    fun deviceConnected(
        serialNumber: String,
        type: DeviceType,
        colorCode: Int,
        firmwareVersion: String,
        ramState: Boolean
    ) {
        val props = mutableMapOf<String, Any>().apply {
            put("serial_number", serialNumber)
            put("model_name", AnalyticsUtils.deviceTypeToString(type))
            put("cmf_code", AnalyticsUtils.colorCodeToString(colorCode))
            put("fw_full_version", firmwareVersion)
            put("fw_short_version", AnalyticsUtils.fwVersionToInt(firmwareVersion))
            put("ram_state", AnalyticsUtils.booleanToOnOff(ramState))
        }
        sendEvent("speaker_connected", props)
    }

    fun deviceDisconnected(
        serialNumber: String,
        type: DeviceType,
        colorCode: Int,
        firmwareVersion: String
    ) {
        // Same identity fields as deviceConnected without ram_state, built as a read-only map.
        val props = mapOf<String, Any>(
            "serial_number" to serialNumber,
            "model_name" to AnalyticsUtils.deviceTypeToString(type),
            "cmf_code" to AnalyticsUtils.colorCodeToString(colorCode),
            "fw_full_version" to firmwareVersion,
            "fw_short_version" to AnalyticsUtils.fwVersionToInt(firmwareVersion)
        )
        sendEvent("speaker_disconnected", props)
    }

    fun deviceAdded(speakerCount: Int) {
        // The count is stored as a string property before the bare speaker_added event is sent.
        setUserProperty("speakers_count", speakerCount.toString())

        sendEvent("speaker_added", null)
    }

    fun deviceRemoved(
        serialNumber: String,
        type: DeviceType,
        colorCode: Int,
        firmwareVersion: String,
        speakerCount: Int
    ) {
        // The updated count is set before the event, and it comes from the caller rather than from
        // anything stored here.
        setUserProperty("speakers_count", speakerCount.toString())

        val props = mutableMapOf<String, Any>().apply {
            put("serial_number", serialNumber)
            put("model_name", AnalyticsUtils.deviceTypeToString(type))
            put("cmf_code", AnalyticsUtils.colorCodeToString(colorCode))
            put("fw_full_version", firmwareVersion)
            put("fw_short_version", AnalyticsUtils.fwVersionToInt(firmwareVersion))
        }
        sendEvent("speaker_removed", props)
    }

    // party analytics
    fun partyUpStart() {
        // Starts two timers at the same moment. The first is read when the first receiver joins
        // and the second when the party ends, so both durations are measured from this call.
        startEventTracker("duration_of_first_pairing")
        startEventTracker("party_up_end")

        // user props
        setUserPropertyOnce("first_party_date", AnalyticsUtils.currentDate())
        // The first date is written only once for the life of the stored preferences, while
        // last_party_date is overwritten on every party.
        setUserProperty("last_party_date", AnalyticsUtils.currentDate())
        incrementUserProperty("total_party_up_count")

        sendEvent("party_up_start", null)
    }

    fun partyUpReceiverAdded(isFirstReceiver: Boolean, type: DeviceType) {
        // Only the first receiver reads the pairing timer. Reading removes it, so a second call
        // with isFirstReceiver true before a new partyUpStart reports 0.
        if (isFirstReceiver) {
            sendEvent(
                "duration_of_first_pairing",
                mapOf(
                    "duration" to getEventDuration("duration_of_first_pairing")
                )
            )
        }
        sendEvent(
            "party_up_receiver_added",
            mapOf("model_name" to AnalyticsUtils.deviceTypeToString(type))
        )
    }

    fun partyUpEnd(isStereoMode: Boolean, maxSpeakerCount: Int) {
        // The stereo counter is bumped only for stereo parties, and only on Firebase backends.
        if (isStereoMode) {
            // user property increment total number of stereo sessions
            incrementUserProperty("total_stereo_sessions")
        }

        // max_speaker_count is sent as a string and max_speaker_count_avg as the same number kept
        // numeric. The duration comes from the timer started in partyUpStart, or is 0 if none is
        // running.
        sendEvent(
            "party_up_end",
            mapOf(
                "stereo_mode" to AnalyticsUtils.booleanToOnOff(isStereoMode),
                "max_speaker_count" to maxSpeakerCount.toString(),
                "max_speaker_count_avg" to maxSpeakerCount,
                "duration" to getEventDuration("party_up_end")
            )
        )
    }

    fun partyUpFailedToAddReceiver(error: String) {
        // The error text is passed through unchanged as the only parameter.
        sendEvent(
            "failed_to_add_receiver",
            mapOf("error" to error)
        )
    }

    fun registerPartyUpMaxSpeakerCount(maxSpeakerCount: Int) {
        // register max speaker count in an active party session.
        setUserProperty("party_max_speaker_count", maxSpeakerCount.toString())
    }

    fun partyUpStickyOptionChanged(value: Boolean) {
        // Updates the sticky_party_state property before sending the change event, through the
        // same path as setStickyPartyState with a non-null value.
        setStickyPartyState(value)

        sendEvent(
            "sticky_party_option_changed",
            mapOf("value" to AnalyticsUtils.booleanToOnOff(value))
        )
    }

    fun partyUpStereoModeChanged(value: Boolean) {
        // Sends the stereo flag as on/off and sets no user property.
        sendEvent(
            "party_up_stereo_mode",
            mapOf("value" to AnalyticsUtils.booleanToOnOff(value))
        )
    }

    // firmware update
    fun fwUpdateStart(oldFwVersion: String, newFwVersion: String) {
        // Both versions are sent as the caller gives them, without the short-version conversion
        // used for device events.
        val props = mutableMapOf<String, Any>().apply {
            put("old_fw_version", oldFwVersion)
            put("new_fw_version", newFwVersion)
        }
        sendEvent("fw_update_start", props)
    }

    fun fwUpdateComplete(
        downloadTime: Long,
        oldFwVersion: String,
        newFwVersion: String,
        error: String
    ) {
        // The update date is set on every call, whatever the error text holds, before the event is
        // sent.
        setUserProperty("last_fw_update_date", AnalyticsUtils.currentDate())

        // downloadTime is passed through unchanged, in whatever unit the caller measured it.
        sendEvent(
            "fw_update_complete",
            mapOf(
                "download_time" to downloadTime,
                "old_fw_version" to oldFwVersion,
                "new_fw_version" to newFwVersion,
                "error" to error
            )
        )
    }

    // last firmware seen
    fun lastFwSeen(firmwareVersion: String) {
        // Overwrites the property on every call and sends no event.
        setUserProperty("last_fw_version_seen", firmwareVersion)
    }

    fun powerOn(error: String) {
        // Both power events carry only the error text, passed through unchanged.
        sendEvent("power_on", mapOf("error" to error))
    }

    fun powerOff(error: String) {
        sendEvent("power_off", mapOf("error" to error))
    }

    fun volumeChanged() {
        // Sends a bare event with no parameters; alarmUsed below works the same way.
        sendEvent("volume_changed", null)
    }

    fun alarmUsed() {
        sendEvent("alarm_used", null)
    }

    // OneTouch analytics
    fun oneTouchIntroGetStartedSelected() {
        // The OneTouch intro and tutorial events carry no parameters.
        sendEvent("ot_intro_get_started_selected", null)
    }

    fun oneTouchSpeakerSettingsGetStartedSelected() {
        sendEvent("ot_speaker_settings_get_started_selected", null)
    }

    fun oneTouchIntroTutorialComplete() {
        sendEvent("ot_intro_tutorial_complete", null)
    }

    fun oneTouchMusicServiceSelection(musicService: MusicServiceType) {
        sendEvent(
            "ot_music_service_selection",
            mapOf("music_service" to AnalyticsUtils.musicServiceToString(musicService))
        )
    }

    /**
     * Expression body that returns what sendEvent returns, which is Unit from forEach.
     */
    fun oneTouchMusicServiceSelectionPlaylists(
        musicService: MusicServiceType,
        playlistsCount: Int
    ) = sendEvent(
        "ot_music_service_selection_playlists",
        mapOf(
            "music_service" to AnalyticsUtils.musicServiceToString(musicService),
            "number_of_playlists_retrieved" to playlistsCount
        )
    )

    fun oneTouchPresetListEdit(
        presetsCount: Int,
        musicService: MusicServiceType
    ) = sendEvent(
        "ot_preset_list_edit",
        mapOf(
            "number_of_presets" to presetsCount,
            "music_service" to AnalyticsUtils.musicServiceToString(musicService)
        )
    )

    /**
     * Reports a long press of the magic button together with the result value's sendData.
     */
    fun oneTouchMBPreset(
        musicService: MusicServiceType?,
        result: AnalyticsValues.EventMagicButtonPress
    ) {
        // A null service is sent as the NotSet value's sendData instead of going through
        // musicServiceToString.
        val musicServiceS = musicService?.let {
            AnalyticsUtils.musicServiceToString(it)
        } ?: AnalyticsValues.MusicService.NotSet.sendData
        sendEvent(
            "long_press_mb",
            mapOf(
                "music_service" to musicServiceS,
                "result" to result.sendData
            )
        )
    }

    fun oneTouchLoginStarted() {
        // Starts the timer that oneTouchMusicServiceLogin reads. If a login is reported without
        // this call first, its duration is 0.
        startEventTracker("ot_music_service_login")
    }

    fun oneTouchMusicServiceLogin(musicService: MusicServiceType) {
        // user props
        setUserPropertyOnce("ot_first_music_service", AnalyticsUtils.musicServiceToString(musicService))
        // Overwritten on every login, while the first-service property above stays as first
        // written.
        setUserProperty("ot_last_music_service", AnalyticsUtils.musicServiceToString(musicService))

        // Reading the duration removes the timer, so a second login without a new start reports 0.
        sendEvent(
            "ot_music_service_login",
            mapOf(
                "music_service" to AnalyticsUtils.musicServiceToString(musicService),
                "duration" to getEventDuration("ot_music_service_login")
            )
        )
    }

    fun oneTouchActiveService(musicService: MusicServiceType?) {
        // Unlike the login methods, this accepts null and passes it straight to
        // musicServiceToString.
        setUserProperty("active_music_service", AnalyticsUtils.musicServiceToString(musicService))
    }

    fun oneTouchMusicServiceLogout(musicService: MusicServiceType) {
        sendEvent(
            "ot_music_service_logout",
            mapOf("music_service" to AnalyticsUtils.musicServiceToString(musicService))
        )
    }

    fun oneTouchMusicServiceLoginError(musicService: MusicServiceType) {
        sendEvent(
            "ot_music_service_login_error",
            mapOf("music_service" to AnalyticsUtils.musicServiceToString(musicService))
        )
    }

    fun registerAmazonMusicPlaylists(count: Int?) {
        // A null count becomes a null property value and is handed to each backend as null.
        setUserProperty("ot_amazon_playlists", count?.toString())
    }

    fun registerSpotifyMusicPlaylists(count: Int?) {
        setUserProperty("ot_spotify_playlists", count?.toString())
    }

    // SHOW ME HOW tapped
    fun speakerShowMeHow(speakerName: String) {
        // The counter is bumped before the event, and model_name carries the speakerName string as
        // given.
        incrementUserProperty("total_show_me_how_count")
        sendEvent(
            "speaker_show_me_how",
            mapOf("model_name" to speakerName)
        )
    }

    // source selected
    fun sourceSwitch(channelName: String) {
        // The channel name is sent as given.
        sendEvent(
            "mc_source_switch",
            mapOf("channel_name" to channelName)
        )
    }

    fun eqChanged(oldMode: EQSetting, newMode: EQSetting, profile: EQProfile) {
        // First-use date is set once and last-used date is set on every change, both before the
        // duration is worked out.
        setUserPropertyOnce("equalizer_first_used", AnalyticsUtils.currentDate())
        setUserProperty("equalizer_last_used", AnalyticsUtils.currentDate())

        // A stored value of 0 means no earlier change has been recorded.
        val lastEQModeChangeTime = prefs.getLong("eq_mode_changed_time", 0)

        // diff between different eq modes
        val duration =
            if (lastEQModeChangeTime == 0L) {
                // The first change ever reports 0 instead of the full time since the epoch.
                0L
            } else {
                // With the last change stored at 1_000_000 and the current time at 1_060_000, the
                // duration is 60_000 ms since the previous successful change.
                System.currentTimeMillis() - lastEQModeChangeTime
            }

        // The timestamp is written only on this path, and eqChangeError leaves it alone, so the
        // next change measures from the last successful one.
        prefs.edit {
            putLong("eq_mode_changed_time", System.currentTimeMillis())
        }

        sendEvent(
            "eq_changed",
            if (newMode == EQSetting.CUSTOM) {
                // Gain values are attached only when the new mode is CUSTOM, and they describe the
                // given profile.
                mapOf(
                    "old_mode" to oldMode.name,
                    "new_mode" to newMode.name,
                    "duration" to duration,
                    "gain_values" to AnalyticsUtils.eqProfileToString(profile)
                )
            } else {
                mapOf(
                    "old_mode" to oldMode.name,
                    "new_mode" to newMode.name,
                    "duration" to duration
                )
            }
        )
    }

    fun eqChangeError(oldMode: EQSetting, newMode: EQSetting, profile: EQProfile, error: String) {
        // Same maps as eqChanged, but with the error text in place of a duration and no timestamp
        // or user property updates.
        sendEvent(
            "eq_change_error",
            if (newMode == EQSetting.CUSTOM) {
                mapOf(
                    "old_mode" to oldMode.name,
                    "new_mode" to newMode.name,
                    "gain_values" to AnalyticsUtils.eqProfileToString(profile),
                    "error" to error
                )
            } else {
                mapOf(
                    "old_mode" to oldMode.name,
                    "new_mode" to newMode.name,
                    "error" to error
                )
            }
        )
    }

    fun customEQCreated(nameLength: Int, profile: EQProfile) {
        // increment user prop
        incrementUserProperty("total_custom_eq_count")

        // Bumps total_custom_eq_count first, then sends the name length and the gains of the new
        // profile.
        sendEvent(
            "custom_eq_created",
            mapOf(
                "name_length" to nameLength,
                "gain_values" to AnalyticsUtils.eqProfileToString(profile)
            )
        )
    }

    fun customEQRenamed(nameLength: Int) {
        // Only the length of the new name is sent, never the name itself.
        sendEvent(
            "custom_eq_renamed",
            mapOf("name_length" to nameLength)
        )
    }

    fun customEQEdited(profile: EQProfile) {
        sendEvent(
            "custom_eq_edited",
            mapOf("gain_values" to AnalyticsUtils.eqProfileToString(profile))
        )
    }

    fun customEQDeleted(profile: EQProfile) {
        sendEvent(
            "custom_eq_deleted",
            mapOf("gain_values" to AnalyticsUtils.eqProfileToString(profile))
        )
    }

    fun adaptiveEQToggled(enabled: Boolean) {
        // The adaptive EQ state is sent as on/off, and failures go through adaptiveEQError below.
        sendEvent(
            "aeq_change",
            mapOf("value" to AnalyticsUtils.booleanToOnOff(enabled))
        )
    }

    fun adaptiveEQError(error: AnalyticsValues.AdaptiveEQError) {
        sendEvent(
            "aeq_error",
            mapOf("error" to error.sendData)
        )
    }

    // news subscriptions
    fun emailScreenStarted() {
        // Both timers get the same start time. Whichever of sign-up or skip is reported reads its
        // own timer, and the other stays in the map until it is read or restarted.
        startEventTracker("ec_sign_up_tap")
        startEventTracker("ec_no_thanks")
    }

    fun subscribeToNews(flow: String, newsletter: Boolean, error: String) {
        // The newsletter choice is sent as yes/no, and the error text is passed through unchanged.
        sendEvent(
            "ec_sign_up_tap",
            mapOf(
                "flow" to flow,
                "newsletter" to AnalyticsUtils.booleanToYesNo(newsletter),
                "duration" to getEventDuration("ec_sign_up_tap"),
                "error" to error
            )
        )
    }

    fun skipNewsSubscription() {
        // Reports the time since emailScreenStarted, or 0 if there was no start or the timer has
        // already been read.
        sendEvent(
            "ec_no_thanks",
            mapOf("duration" to getEventDuration("ec_no_thanks"))
        )
    }

    // help screens
    fun helpConnectSpeakerScreen() {
        sendEvent("help_connect_speaker_open", null)
    }

    fun helpHowToScreenStarted() {
        // Pairs with helpHowToScreenVisited, which reads and removes this timer.
        startEventTracker("help_how_to_visited")
    }

    fun helpHowToScreenVisited() {
        sendEvent(
            "help_how_to_visited",
            mapOf("duration" to getEventDuration("help_how_to_visited"))
        )
    }

    // Speaker Rename
    fun speakerRenamed(nameLengthBytes: Int, nameLength: Int) {
        // The byte length and the character length are sent separately, exactly as the caller
        // measured them.
        sendEvent(
            "speaker_renamed",
            mapOf(
                "name_length_bytes" to nameLengthBytes,
                "name_length" to nameLength
            )
        )
    }

    fun speakerRenameError(nameLengthBytes: Int, nameLength: Int, error: String) {
        // Same lengths as speakerRenamed plus the error text.
        sendEvent(
            "speaker_rename_error",
            mapOf(
                "error" to error,
                "name_length_bytes" to nameLengthBytes,
                "name_length" to nameLength
            )
        )
    }

    // StandBy
    fun btStandbyChanged(enabled: Boolean, source: AnalyticsValues.StandByChangedSource) {
        val value = AnalyticsUtils.booleanToOnOff(enabled)
        // Stays 0 on the enable path, where no duration is sent.
        var duration = 0L

        if (enabled) {
            val now = System.currentTimeMillis()
            // Enabling overwrites any earlier stored time and reports no duration.
            prefs.edit {
                putLong("bt_enable_time", now)
            }
        } else {
            // The stored time is not cleared here, so a second disable with no enable in between
            // measures from the same earlier enable.
            val enablePrevTime = prefs.getLong("bt_enable_time", 0)
            // If standby was enabled at 5_000_000 and disabled at 5_300_000, the duration is
            // 300_000 ms. With nothing stored, it is 0.
            duration = if (enablePrevTime == 0L) 0L else System.currentTimeMillis() - enablePrevTime
        }

        sendEvent(
            "bt_standby_option_changed",
            if (enabled) {
                // When enabling, the source is not sent.
                mapOf("value" to value)
            } else {
                mapOf(
                    "value" to value,
                    "source" to source.sendData,
                    "duration" to duration
                )
            }
        )
    }

    fun btStandbyOffCancelled() {
        // Sends a bare event when turning standby off is cancelled.
        sendEvent(
            "bt_standby_option_off_canceled",
            null
        )
    }

    // Speaker Sounds
    fun speakerSoundsOptionChanged(enabled: Boolean) {
        // The new sound setting is sent as on/off.
        sendEvent(
            "speaker_sounds_option_changed",
            mapOf("value" to AnalyticsUtils.booleanToOnOff(enabled))
        )
    }

    fun enableDataCollection(enable: Boolean) {
        // The flag is only forwarded. The manager keeps calling every backend, so each backend
        // decides whether to drop data.
        analytics.forEach { it.enableDataCollection(enable) }
    }

    // Intercom
    fun megaphoneStart(volumeLevel: Int, gain: Int) {
        // The timer starts just before the start event, and megaphoneEnd reads it under the same
        // name, intercom_start.
        startEventTracker("intercom_start")

        sendEvent(
            "intercom_start",
            mapOf(
                "volume_level" to volumeLevel,
                "mic_gain" to gain
            )
        )
    }

    fun megaphoneEnd(volumeLevel: Int, gain: Int) {
        // Unlike the other durations, this one is in seconds, and TimeUnit.convert truncates, so
        // 90_999 ms becomes 90.
        sendEvent(
            "intercom_end",
            mapOf(
                "duration" to getEventDuration(
                    "intercom_start",
                    TimeUnit.SECONDS
                ),
                "volume_level" to volumeLevel,
                "mic_gain" to gain
            )
        )
    }

    fun megaphoneMicGainAccess(gain: Int) {
        // The mic gain events send the gain value as given, with no timer and no user property.
        sendEvent(
            "mic_gain_access",
            mapOf(
                "mic_gain" to gain
            )
        )
    }

    fun megaphoneMicGainIncrease(gain: Int) {
        sendEvent(
            "mic_gain_up",
            mapOf(
                "mic_gain" to gain
            )
        )
    }

    fun megaphoneMicGainDecrease(gain: Int) {
        sendEvent(
            "mic_gain_down",
            mapOf(
                "mic_gain" to gain
            )
        )
    }

    // Buy shop product
    fun accessShop(country: String) {
        // The country string is sent as given, and accessShopWebsite below sends the same
        // parameter.
        sendEvent(
            "access_shop",
            mapOf(
                "country" to country
            )
        )
    }

    fun accessShopWebsite(country: String) {
        sendEvent("access_shop_website", mapOf(
            "country" to country
        ))
    }

    fun quitShop() {
        sendEvent("quit_shop", null)
    }

    fun selectProduct(name: String, variant: String) {
        // The product events below all send the name and variant as given.
        sendEvent("select_product", mapOf(
            "product_name" to name,
            "product_variant" to variant
        ))
    }

    fun selectVariant(name: String, variant: String) {
        sendEvent("select_variant", mapOf(
            "product_name" to name,
            "product_variant" to variant
        ))
    }

    fun addToCart(name: String, variant: String) {
        sendEvent("add_to_cart", mapOf(
            "product_name" to name,
            "product_variant" to variant
        ))
    }

    fun removeFromCart(name: String, variant: String) {
        sendEvent("remove_from_cart", mapOf(
            "product_name" to name,
            "product_variant" to variant
        ))
    }

    fun openCheckout(count: Int, price: Float) {
        // Count and price are each sent twice: as strings, and as numbers under the _avg keys.
        sendEvent("open_checkout", mapOf(
            "number_of_products" to count.toString(),
            "number_of_products_avg" to count,
            "total_price" to price.toString(),
            "total_price_avg" to price
        ))
    }

    fun shareCart(count: Int, price: Float) {
        // Uses the same keys and the same string and number pairs as openCheckout.
        sendEvent("share_cart", mapOf(
            "number_of_products" to count.toString(),
            "number_of_products_avg" to count,
            "total_price" to price.toString(),
            "total_price_avg" to price
        ))
    }

    fun setStickyPartyState(isEnabled: Boolean?) {
        // A null isEnabled is still handed to booleanToOnOffOrNotSupported, so the property is set
        // rather than skipped.
        setUserProperty("sticky_party_state", AnalyticsUtils.booleanToOnOffOrNotSupported(isEnabled))
    }

    fun setRamState(isEnabled: Boolean?) {
        // Same conversion as setStickyPartyState, stored under active_ram_state.
        setUserProperty("active_ram_state", AnalyticsUtils.booleanToOnOffOrNotSupported(isEnabled))
    }

    /**
     * Every fan-out helper calls the backends in registration order. An exception thrown by one
     * backend ends the loop before the later ones are called.
     */
    private fun sendEvent(name: String, params: Map<String, Any?>?) = analytics.forEach {
        it.sendEvent(name, params)
    }

    private fun setUserProperty(name: String, value: String?) = analytics.forEach {
        it.setUserProperty(name, value)
    }

    /**
     * Default properties go to every backend, unlike the once-only and counter helpers below.
     */
    private fun setDefaultProperties(params: Map<String, Any>?) = analytics.forEach {
        it.setDefaultProperties(params)
    }

    /**
     * Only backends that are FirebaseAnalytics receive once-only properties, and other backends
     * never see them.
     */
    private fun setUserPropertyOnce(name: String, value: String?) = analytics.forEach {
        if (it is FirebaseAnalytics) setUserPropertyOnceInternal(it, name, value)
    }

    /**
     * Counters are likewise kept and sent only for FirebaseAnalytics backends, with a default step
     * of 1.
     */
    private fun incrementUserProperty(name: String, increment: Int = 1) = analytics.forEach {
        if (it is FirebaseAnalytics) incrementUserPropertyInternal(it, name, increment)
    }

    private fun setUserPropertyOnceInternal(analytics: IAnalytics, name: String, value: String?) {
        // The flag is stored under the property name itself and is written before the backend is
        // called.
        val isSent = prefs.getBoolean(name, false)
        if (!isSent) {
            prefs.edit { putBoolean(name, true) }
            analytics.setUserProperty(name, value)
        }
    }

    private fun incrementUserPropertyInternal(analytics: IAnalytics, name: String, increment: Int) {
        // A missing counter starts from 0, so the first increment stores and sends 1.
        val value = prefs.getInt(name, 0) + increment
        prefs.edit { putInt(name, value) }
        // The new total is sent as a string, to match the setUserProperty signature.
        analytics.setUserProperty(name, value.toString())
    }

    private fun startEventTracker(event: String) {
        // Restarting an event overwrites its earlier start time, so the duration always runs from
        // the latest start.
        eventTimeTrackers[event] = System.currentTimeMillis()
    }

    /**
     * Defaults to milliseconds, and only megaphoneEnd asks for seconds.
     */
    private fun getEventDuration(event: String, timeUnit: TimeUnit = TimeUnit.MILLISECONDS): Long {
        // An event whose timer was never started yields 0 rather than an error.
        val eventDuration = eventTimeTrackers[event]?.let {
            System.currentTimeMillis() - it
        } ?: 0L

        // The tracker is removed, so a second read without a new start reports 0. For example,
        // calling skipNewsSubscription twice after one emailScreenStarted reports the real wait
        // first, then 0.
        eventTimeTrackers.remove(event)
        return timeUnit.convert(eventDuration, TimeUnit.MILLISECONDS)
    }
}
