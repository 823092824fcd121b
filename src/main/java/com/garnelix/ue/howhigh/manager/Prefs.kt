/*
 * Keeps the app's settings in one private SharedPreferences file, each exposed as a property whose
 * getter reads one key and whose setter writes it. Plain values are stored directly and enums as a
 * name or numeric code. Two lists go through a shared Gson instance as JSON, while two record
 * collections are kept as raw JSON text that the caller builds. Setters use the core-ktx edit
 * block, which applies asynchronously to disk but updates the in-memory values at once, so a later
 * read sees the new value.
 */
package com.garnelix.ue.howhigh.manager

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.legacy.devicedata.SonificationProfile
import com.garnelix.ue.centurion.ultis.PhoneMAC
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.model.DeviceEntity

object Prefs {
    private const val SETTINGS_NAME = "hh_settings"

    private val gson: Gson = GsonBuilder().create()

    private const val KEY_LAST_SEEN_DEVICE_MAC = "last_seen_device"
    private const val KEY_LAST_SEEN_DEVICE_TYPE = "last_seen_device_type"
    private const val KEY_DEVICE_INFO_LIST = "device_info_list"
    private const val KEY_SPOTIFY_ACCESS_TOKEN = "spotify_access_token"
    private const val KEY_SPOTIFY_REFRESH_TOKEN = "spotify_refresh_token"
    private const val KEY_SPOTIFY_TOKEN_EXPIRE = "spotify_token_expire"
    private const val KEY_IS_ONETOUCHTUTORIAL_SHOWING = "is_onetouch_tutorial_showing"
    private const val KEY_IS_ONETOUCH_BUTTON_REMOVED = "is_onetouch_button_removed"
    private const val KEY_PHONE_BT_ADDRESS = "phone_bt_address"
    private const val KEY_CONNECTED_SPEAKERS = "connected_speakers"
    private const val KEY_IS_DATA_COLLECTION_SCREEN_SHOWN = "is_data_collection_screen_shown"
    private const val KEY_IS_DATA_COLLECTION_ENABLED = "is_data_collection_enabled"
    private const val KEY_LAST_DOUBLE_UP_TIMER_START = "last_double_up_timer_start"
    private const val KEY_SPEAKER_SONIFICATION_PROFILE = "speaker_sonification_profile"
    private const val KEY_SPEAKER_LANGUAGE = "speaker_language"
    private const val KEY_CURRENT_GESTURE_CONTROLS_STATE = "gesture_controls_state"
    private const val KEY_DEVICE_RECORD_COLLECTION = "device_record_collection"
    private const val KEY_POWER_OFF_DONT_ASK_AGAIN = "power_off_dont_ask"
    private const val KEY_PARTY_UP_MAX_SPEAKER_COUNT = "party_up_max_speaker_count"
    private const val KEY_ALARM_RECORDS_LIST = "alarm_records_list"
    private const val KEY_ACTIVE_DEVICE_ADDRESS = "active_device"

    /**
     * The file is opened lazily on the first property access, through App.instance, rather than
     * when the object loads.
     */
    private val prefs: SharedPreferences by lazy { App.instance.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE) }

    var lastSeenDevice: String
        get() = prefs.getString(KEY_LAST_SEEN_DEVICE_MAC, "")
        set(value) {
            prefs.edit { putString(KEY_LAST_SEEN_DEVICE_MAC, value) }
        }

    /**
     * Stored as the type's name. A missing key falls back to Unknown's name, which getByName turns
     * back into a DeviceType.
     */
    var lastSeenDeviceType: DeviceType
        get() = DeviceType.getByName(prefs.getString(KEY_LAST_SEEN_DEVICE_TYPE, DeviceType.Unknown.typeName))
        set(value) {
            prefs.edit { putString(KEY_LAST_SEEN_DEVICE_TYPE, value.typeName) }
        }

    /**
     * Serialized with Gson as a JSON array, and the TypeToken supplies the element type lost to
     * erasure. A missing key reads as [] and so as an empty list. Each read parses a new list, so
     * a change persists only when the whole list is assigned back.
     */
    var deviceInfos: List<DeviceEntity>
        get() = gson.fromJson(prefs.getString(KEY_DEVICE_INFO_LIST, "[]"), object : TypeToken<List<DeviceEntity>>() {}.type)
        set(value) {
            val jsonString = gson.toJson(value)
            prefs.edit { putString(KEY_DEVICE_INFO_LIST, jsonString) }
        }

    /**
     * Reads as an empty string when no token has been stored.
     */
    var spotifyAccessToken: String
        get() = prefs.getString(KEY_SPOTIFY_ACCESS_TOKEN, "")
        set(value) {
            prefs.edit { putString(KEY_SPOTIFY_ACCESS_TOKEN, value) }
        }

    var spotifyRefreshToken: String
        get() = prefs.getString(KEY_SPOTIFY_REFRESH_TOKEN, "")
        set(value) {
            prefs.edit { putString(KEY_SPOTIFY_REFRESH_TOKEN, value) }
        }

    var spotifyTokenExpire: Long
        get() = prefs.getLong(KEY_SPOTIFY_TOKEN_EXPIRE, 0L)
        set(value) {
            prefs.edit { putLong(KEY_SPOTIFY_TOKEN_EXPIRE, value) }
        }

    var isOneTouchTutorialShown: Boolean
        get() = prefs.getBoolean(KEY_IS_ONETOUCHTUTORIAL_SHOWING, false)
        set(value) {
            prefs.edit { putBoolean(KEY_IS_ONETOUCHTUTORIAL_SHOWING, value) }
        }

    var isOneTouchButtonRemoved: Boolean
        get() = prefs.getBoolean(KEY_IS_ONETOUCH_BUTTON_REMOVED, false)
        set(value) {
            prefs.edit { putBoolean(KEY_IS_ONETOUCH_BUTTON_REMOVED, value) }
        }

    /**
     * When nothing is stored, each get reads the default adapter's current address and wraps it in
     * PhoneMAC. The setter stores only value.address.
     */
    var phoneBluetoothAddress: PhoneMAC
        get() = PhoneMAC(prefs.getString(KEY_PHONE_BT_ADDRESS, BluetoothAdapter.getDefaultAdapter().address))
        set(value) {
            prefs.edit { putString(KEY_PHONE_BT_ADDRESS, value.address) }
        }

    /**
     * Uses the same JSON-array scheme as deviceInfos: listOf("A", "B") is stored as ["A","B"], and
     * a missing key reads back as an empty list.
     */
    var connectedSpeakers: List<String>
        get() = gson.fromJson(prefs.getString(KEY_CONNECTED_SPEAKERS, "[]"), object : TypeToken<List<String>>() {}.type)
        set(value) {
            val jsonString = gson.toJson(value)
            prefs.edit { putString(KEY_CONNECTED_SPEAKERS, jsonString) }
        }

    var isDataCollectionScreenShown: Boolean
        get() = prefs.getBoolean(KEY_IS_DATA_COLLECTION_SCREEN_SHOWN, false)
        set(value) {
            prefs.edit { putBoolean(KEY_IS_DATA_COLLECTION_SCREEN_SHOWN, value) }
        }

    var isDataCollectionEnabled: Boolean
        get() = prefs.getBoolean(KEY_IS_DATA_COLLECTION_ENABLED, false)
        set(value) {
            prefs.edit { putBoolean(KEY_IS_DATA_COLLECTION_ENABLED, value) }
        }

    var lastStartDoubleUpTimer: Long
        get() = prefs.getLong(KEY_LAST_DOUBLE_UP_TIMER_START, 0)
        set(value) {
            prefs.edit { putLong(KEY_LAST_DOUBLE_UP_TIMER_START, value) }
        }

    /**
     * The profile's byte code is widened to Int for storage and narrowed back on read, so a
     * negative code such as -1 round-trips. A missing key looks up code 0.
     */
    var currentSonificationProfile: SonificationProfile
        get() = SonificationProfile.getByCode(prefs.getInt(KEY_SPEAKER_SONIFICATION_PROFILE, 0).toByte())
        set(value) {
            prefs.edit { putInt(KEY_SPEAKER_SONIFICATION_PROFILE, value.code.toInt()) }
        }

    /**
     * Stored as the language's Int code, and a missing key looks up code 0.
     */
    var currentLanguage: Language
        get() = Language.getByCode(prefs.getInt(KEY_SPEAKER_LANGUAGE, 0x0))
        set(value) {
            prefs.edit { putInt(KEY_SPEAKER_LANGUAGE, value.code) }
        }

    var currentGestureControlsState: Boolean
        get() = prefs.getBoolean(KEY_CURRENT_GESTURE_CONTROLS_STATE, false)
        set(state) {
            prefs.edit { putBoolean(KEY_CURRENT_GESTURE_CONTROLS_STATE, state) }
        }

    /**
     * A missing key reads as null, and assigning null makes putString remove the key.
     */
    var activeDeviceAddress: String?
        get() = prefs.getString(KEY_ACTIVE_DEVICE_ADDRESS, null)
        set(value) {
            prefs.edit { putString(KEY_ACTIVE_DEVICE_ADDRESS, value) }
        }

    /**
     * Raw JSON text that the caller serializes and parses itself. A missing key reads as the empty
     * array [].
     */
    var deviceRecords: String
        get() = prefs.getString(KEY_DEVICE_RECORD_COLLECTION, "[]")
        set(value) {
            prefs.edit { putString(KEY_DEVICE_RECORD_COLLECTION, value) }
        }

    var isPowerOffRightAway: Boolean
        get() = prefs.getBoolean(KEY_POWER_OFF_DONT_ASK_AGAIN, false)
        set(value) {
            prefs.edit { putBoolean(KEY_POWER_OFF_DONT_ASK_AGAIN, value) }
        }

    /**
     * Reads as 1 when no count has been stored.
     */
    var partyUpMaxSpeakerCount: Int
        get() = prefs.getInt(KEY_PARTY_UP_MAX_SPEAKER_COUNT, 1)
        set(value) {
            prefs.edit { putInt(KEY_PARTY_UP_MAX_SPEAKER_COUNT, value) }
        }

    /**
     * Raw JSON text handled like deviceRecords, defaulting to [].
     */
    var alarmRecordsList: String
        get() = prefs.getString(KEY_ALARM_RECORDS_LIST, "[]")
        set(value) {
            prefs.edit { putString(KEY_ALARM_RECORDS_LIST, value) }
        }
}
