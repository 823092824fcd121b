/*
 * UserPrefs exposes app settings kept in one SharedPreferences store as typed Kotlin properties.
 * Most properties delegate to a `prefs(...)` helper, which is given the store, a key constant from
 * the companion object and a default value. The properties for device type, phone MAC address and
 * MAC filter list, plus one boolean, have hand-written accessors. Their getters read the store and
 * convert the raw value, and their setters write through the androidx `edit` extension, which
 * applies the change when the block ends. Every key is a private constant here, so a value is
 * always read and written under the same string.
 */
package com.garnelix.ue.boom.core

import android.content.SharedPreferences
import androidx.core.content.edit
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.utils.MAC

/**
 * The class holds only the store reference. The explicit getters below query it on every access,
 * so they reflect any write made to the same store.
 */
class UserPrefs(private val prefs: SharedPreferences) {
    /**
     * Stored under the key text "last_seen_device". The default passed for an absent value is an
     * empty string.
     */
    var lastSeenDevice: String by prefs(prefs, KEY_LAST_SEEN_DEVICE_MAC, "")

    /**
     * The getter reads the stored type name and, if the key is absent, substitutes
     * `DeviceType.Unknown.typeName` before calling `getByName`. The setter writes `typeName`, so a
     * round trip depends on `getByName` mapping that name back to the same type.
     */
    var lastSeenDeviceType: DeviceType
        get() = prefs.getString(KEY_LAST_SEEN_DEVICE_TYPE, null).let { typeName ->
            DeviceType.getByName(typeName ?: DeviceType.Unknown.typeName)
        }
        set(value) = prefs.edit {
            val typeName = value.typeName
            putString(KEY_LAST_SEEN_DEVICE_TYPE, typeName)
        }

    /**
     * The key text ends in "showing" while the property says "Shown". The stored string must stay
     * as it is for values already saved to keep being read.
     */
    var isOneTouchTutorialShown by prefs(prefs, KEY_IS_ONETOUCH_TUTORIAL_SHOWING, false)

    var isOneTouchButtonRemoved by prefs(prefs, KEY_IS_ONETOUCH_BUTTON_REMOVED, false)

    var isOneTouchTooltipRemoved by prefs(prefs, KEY_IS_ONETOUCH_TOOLTIP_REMOVED, false)

    var isOneTouchTooltipFirstLaunchShown by prefs(
        prefs,
        KEY_IS_ONETOUCH_TOOLTIP_FIRST_LAUNCH_SHOWN,
        false
    )

    /**
     * The delegate arguments continue on the next line. This property works the same way as the
     * single-line ones.
     */
    var isLocationSettingDialogShown by
    prefs(prefs, KEY_IS_LOCATION_SERVICE_SHOWN, false)

    /**
     * The getter accepts a stored address only if it splits into exactly six colon-separated
     * parts. Otherwise it falls back to `DEFAULT_PHONE_BT_ADDRESS`, which is also used when the
     * key is absent.
     */
    var phoneBluetoothAddress: MAC
        get() {
            val rawAddress: String =
                prefs.getString(KEY_PHONE_BT_ADDRESS, DEFAULT_PHONE_BT_ADDRESS) ?: DEFAULT_PHONE_BT_ADDRESS
            // `dropLastWhile` removes only trailing empty parts. For example, "AA:BB:CC:DD:EE:FF:"
            // yields 6 parts and passes, with the raw string, trailing colon included, handed to
            // MAC. "AA:BB:CC" yields 3 parts and falls back to the default.
            val token = rawAddress.split(":".toRegex()).dropLastWhile { part ->
                part.isEmpty()
            }
            // Only the size of this array is used. It equals the number of parts left after the
            // split.
            val mac = ByteArray(token.toTypedArray().size)
            // A stored address is used only when it has all six octets
            if (mac.size == 6) {
                return MAC(rawAddress)
            }
            return MAC(DEFAULT_PHONE_BT_ADDRESS)
        }
        set(value) = prefs.edit {
            val address = value.address
            putString(KEY_PHONE_BT_ADDRESS, address)
        }

    var isDataCollectionScreenShown: Boolean by prefs(prefs, KEY_IS_DATA_COLLECTION_SCREEN_SHOWN, false)

    var isDataCollectionEnabled: Boolean by prefs(prefs, KEY_IS_DATA_COLLECTION_ENABLED, false)

    var isEmailCollectionScreenShown: Boolean by prefs(
        prefs,
        KEY_IS_EMAIL_COLLECTION_SCREEN_SHOWN,
        false
    )

    var isEmailCollectionFlowFinished: Boolean by prefs(
        prefs,
        KEY_IS_EMAIL_COLLECTION_FLOW_FINISHED,
        false
    )

    var emailCollectionEmail: String by prefs(prefs, KEY_EMAIL_COLLECTION_EMAIL, "")

    var emailCollectionName: String by prefs(prefs, KEY_EMAIL_COLLECTION_NAME, "")

    var emailCollectionBirthday: String by prefs(prefs, KEY_EMAIL_COLLECTION_BIRTHDAY, "")

    var emailCollectionReceiveNewsletter: Boolean by prefs(
        prefs,
        KEY_EMAIL_COLLECTION_RECEIVE_NEWSLETTERS,
        false
    )

    /**
     * Reads 0L until a start time has been written.
     */
    var lastStartDoubleUpTimer: Long by prefs(prefs, KEY_LAST_DOUBLE_UP_TIMER_START, 0L)

    var activeDeviceAddress: String by prefs(prefs, KEY_ACTIVE_DEVICE_ADDRESS, "")

    var isPowerOffRightAway: Boolean by prefs(prefs, KEY_POWER_OFF_DONT_ASK_AGAIN, false)

    /**
     * The default is 1 when no count has been stored. The element type is inferred from that Int
     * literal.
     */
    var partyUpMaxSpeakerCount by prefs(prefs, KEY_PARTY_UP_MAX_SPEAKER_COUNT, 1)

    /**
     * The alarm records are kept as one string that defaults to "[]" rather than an empty string.
     * Any structure inside it is handled by whoever reads the string.
     */
    var alarmRecordsList: String by prefs(prefs, KEY_ALARM_RECORDS_LIST, "[]")

    var isMCSmartEQTutorialShown: Boolean by prefs(prefs, KEY_IS_MC_SMARTEQ_TUTORIAL_SHOWN, false)

    var isAudioChannelActivePartyUpDialogShown: Boolean by prefs(
        prefs,
        KEY_AUDIO_CHANNEL_ACTIVE_PARTYUP_IS_SHOWN,
        false
    )

    /**
     * This property and the next two default to true, unlike most flags here. An absent key
     * therefore reads as true until false is written.
     */
    var isFirstPartyUpPairing: Boolean by prefs(prefs, KEY_FIRST_PAIRING, true)

    var isFirstSmartEqDisabled: Boolean by prefs(prefs, KEY_SMART_EQ_DISABLED, true)

    var isEnabledAutoUpdate: Boolean by prefs(prefs, KEY_ENABLED_AUTO_UPDATE, true)

    /**
     * The accessors are written out by hand but follow the same read-with-default and `edit` write
     * pattern as the delegated flags, with false as the default.
     */
    var isPowerSavingModeWasEnabledBefore: Boolean
        get() = prefs.getBoolean(KEY_POWER_SAVING_MODE_WAS_ENABLED_BEFORE, false)
        set(value) = prefs.edit {
            putBoolean(KEY_POWER_SAVING_MODE_WAS_ENABLED_BEFORE, value)
        }

    /**
     * Reads 0 until a version number has been stored.
     */
    var appVersion: Int by prefs(prefs, KEY_APP_VERSION, 0)

    var isLocationPermissionRequested: Boolean by prefs(
        prefs,
        KEY_IS_LOCATION_PERMISSION_REQUESTED,
        false
    )

    /**
     * Defaults to true, so the request counts as allowed until false is written.
     */
    var canShowLocationRequest: Boolean by prefs(prefs, KEY_CAN_SHOW_PERMISSION_REQUEST, true)

    var isProductServerEnabled by prefs(prefs, KEY_IS_PRODUCT_SERVER_ENABLED, false)

    var isButtonsTooltipRemoved by prefs(prefs, KEY_IS_BUTTONS_TOOLTIP_REMOVED, false)

    var isNavigationTooltipRemoved by prefs(prefs, KEY_IS_NAVIGATION_TOOLTIP_REMOVED, false)

    var isOutdoorTutorialRemoved by prefs(prefs, KEY_IS_OUTDOOR_TUTORIAL_REMOVED, false)

    var isChannelTutorialRemoved by prefs(prefs, KEY_IS_CHANNEL_TUTORIAL_REMOVED, false)

    var isStandbyTutorialRemoved by prefs(prefs, KEY_IS_STANDBY_TUTORIAL_REMOVED, false)

    var isMegaphoneVolumeTooltipRemoved by prefs(
        prefs,
        KEY_IS_MEGAPHONE_VOLUME_TOOLTIP_REMOVED,
        false
    )

    /**
     * The getter falls back to `Constants.defaultMACFilter` when the key is absent and to an empty
     * list if the store returns null. The list follows the set's iteration order, not the order
     * passed to the setter.
     */
    var macFilterList: List<String>
        get() = prefs.getStringSet(KEY_MAC_FILTER_LIST, Constants.defaultMACFilter)?.toList() ?: emptyList()
        set(value) = prefs.edit {
            // Converting to a set drops duplicates. For example, ["A", "A", "B"] is stored as 2
            // entries, and the getter later returns a list of size 2.
            putStringSet(KEY_MAC_FILTER_LIST, value.toSet())
        }

    /**
     * The type is inferred from the "" default, so it is a String property.
     */
    var selectedServer by prefs(prefs, KEY_SELECTED_SERVER, "")

    var shopifyCartId by prefs(prefs, KEY_SHOPIFY_CART_ID, "")

    /**
     * Defaults to true, like the two dialog flags that follow.
     */
    var shouldShowShopIndication by prefs(prefs, KEY_SHOULD_SHOW_SHOP_INDICATION, true)

    var showInactiveSpeakerForMegaphoneDialog by prefs(
        prefs,
        KEY_SHOW_INACTIVE_SPEAKER_FOR_MEGAPHONE_DIALOG,
        true
    )

    var showInactiveSpeakerForVolumeDialog by prefs(
        prefs,
        KEY_SHOW_INACTIVE_SPEAKER_FOR_VOLUME_DIALOG,
        true
    )

    /**
     * Reads -1f until a level has been written, which lets a caller tell an unset level from a
     * stored 0f.
     */
    var megaphoneLevel: Float by prefs(prefs, KEY_MEGAPHONE_LEVEL, -1f)

    var isMegaphoneMicLevelShown: Boolean by prefs(prefs, KEY_MEGAPHONE_MIC_LEVEL_SHOWN, false)

    /**
     * Reads -1L until a time has been written. The shown-once flag on the next line is stored
     * separately.
     */
    var inAppReviewShownTime: Long by prefs(prefs, KEY_IN_APP_REVIEW_SHOWN_TIME, -1L)

    var isInAppReviewFirstTimeShown: Boolean by prefs(prefs, KEY_IS_IN_APP_REVIEW_SHOWN, false)

    /**
     * Each of the three old-speaker popup flags has its own key and defaults to false.
     */
    var isMaxSpeakerBatteryWithQuestionMarkPopupForOldSpeakerShown: Boolean by prefs(
        prefs,
        KEY_IS_MAX_SPEAKER_BATTERY_WITH_QUESTION_MARK_POPUP_FOR_OLD_SPEAKER_SHOWN, false
    )

    var isMaxSpeakerBatteryPopupForOldSpeakerShown: Boolean by prefs(
        prefs,
        KEY_IS_MAX_SPEAKER_BATTERY_POPUP_FOR_OLD_SPEAKER_SHOWN, false
    )

    var isStayInControlPopupForOldSpeakerShown: Boolean by prefs(
        prefs,
        KEY_IS_STAY_IN_CONTROL_POPUP_FOR_OLD_SPEAKER_SHOWN, false
    )

    /**
     * The string values are the names under which data sits in the store. Changing one makes
     * previously saved values unreachable under the new name. Several values differ from their
     * constant names; for example, `KEY_IS_LOCATION_SERVICE_SHOWN` is
     * "is_location_setting_dialog_shown" and `KEY_SMART_EQ_DISABLED` is "first_smart_eq_disabled".
     */
    companion object {
        // The `phoneBluetoothAddress` getter returns this constant when the stored address is
        // absent or does not split into six parts.
        private const val DEFAULT_PHONE_BT_ADDRESS = "00:00:00:00:00:00"
        private const val KEY_LAST_SEEN_DEVICE_MAC = "last_seen_device"
        private const val KEY_LAST_SEEN_DEVICE_TYPE = "last_seen_device_type"
        private const val KEY_IS_ONETOUCH_TUTORIAL_SHOWING = "is_onetouch_tutorial_showing"
        private const val KEY_IS_ONETOUCH_BUTTON_REMOVED = "is_onetouch_button_removed"
        private const val KEY_IS_ONETOUCH_TOOLTIP_REMOVED = "is_onetouch_tooltip_removed"
        private const val KEY_IS_ONETOUCH_TOOLTIP_FIRST_LAUNCH_SHOWN =
            "is_onetouch_tooltip_first_launch_shown"
        private const val KEY_IS_LOCATION_SERVICE_SHOWN = "is_location_setting_dialog_shown"
        private const val KEY_PHONE_BT_ADDRESS = "phone_bt_address"
        private const val KEY_IS_DATA_COLLECTION_SCREEN_SHOWN =
            "is_data_collection_screen_shown"
        private const val KEY_IS_DATA_COLLECTION_ENABLED = "is_data_collection_enabled"
        private const val KEY_LAST_DOUBLE_UP_TIMER_START = "last_double_up_timer_start"
        private const val KEY_ACTIVE_DEVICE_ADDRESS = "active_device"
        private const val KEY_IS_EMAIL_COLLECTION_SCREEN_SHOWN =
            "is_email_collection_screen_shown"
        private const val KEY_EMAIL_COLLECTION_EMAIL = "email_collection_email"
        private const val KEY_EMAIL_COLLECTION_NAME = "email_collection_name"
        private const val KEY_EMAIL_COLLECTION_BIRTHDAY = "email_collection_birthday"
        private const val KEY_EMAIL_COLLECTION_RECEIVE_NEWSLETTERS =
            "email_collection_receive_newsletter"
        private const val KEY_IS_EMAIL_COLLECTION_FLOW_FINISHED =
            "is_email_collection_flow_finished"
        private const val KEY_POWER_OFF_DONT_ASK_AGAIN = "power_off_dont_ask"
        private const val KEY_ALARM_RECORDS_LIST = "alarm_records_list"
        private const val KEY_PARTY_UP_MAX_SPEAKER_COUNT = "party_up_max_speaker_count"
        private const val KEY_IS_MC_SMARTEQ_TUTORIAL_SHOWN = "is_mc_smarteq_tutorial_shown"
        private const val KEY_AUDIO_CHANNEL_ACTIVE_PARTYUP_IS_SHOWN =
            "audiochannel_active_partyup_is_shown"
        private const val KEY_FIRST_PAIRING = "first_pairing"
        private const val KEY_SMART_EQ_DISABLED = "first_smart_eq_disabled"
        private const val KEY_ENABLED_AUTO_UPDATE = "enabled_auto_update"
        private const val KEY_POWER_SAVING_MODE_WAS_ENABLED_BEFORE =
            "is_power_saving_mode_was_enabled_before"
        private const val KEY_APP_VERSION = "app_version"
        private const val KEY_IS_LOCATION_PERMISSION_REQUESTED =
            "is_location_permission_requested"
        private const val KEY_CAN_SHOW_PERMISSION_REQUEST = "can_show_permission_request"
        private const val KEY_IS_PRODUCT_SERVER_ENABLED = "is_product_server_enabled"
        private const val KEY_IS_BUTTONS_TOOLTIP_REMOVED = "is_buttons_tooltip_removed"
        private const val KEY_MAC_FILTER_LIST = "mac_filter_list"
        private const val KEY_SELECTED_SERVER = "selected_server"
        private const val KEY_IS_NAVIGATION_TOOLTIP_REMOVED = "is_navigation_tooltip_removed"
        private const val KEY_IS_OUTDOOR_TUTORIAL_REMOVED = "is_outdoor_tutorial_removed"
        private const val KEY_IS_CHANNEL_TUTORIAL_REMOVED = "is_channel_tutorial_removed"
        private const val KEY_IS_STANDBY_TUTORIAL_REMOVED = "is_standby_tutorial_removed"
        // These two values keep a "key_" prefix in the stored name, unlike the other keys.
        private const val KEY_SHOPIFY_CART_ID = "key_shopify_cart_id"
        private const val KEY_SHOULD_SHOW_SHOP_INDICATION =
            "key_should_show_shop_indication"
        private const val KEY_SHOW_INACTIVE_SPEAKER_FOR_MEGAPHONE_DIALOG =
            "show_inactive_speaker_for_megaphone_dialog"
        private const val KEY_SHOW_INACTIVE_SPEAKER_FOR_VOLUME_DIALOG =
            "show_inactive_speaker_for_volume_dialog"
        private const val KEY_IS_MEGAPHONE_VOLUME_TOOLTIP_REMOVED =
            "is_megaphone_volume_tooltip_removed"
        private const val KEY_MEGAPHONE_LEVEL = "megaphone_level"
        private const val KEY_MEGAPHONE_MIC_LEVEL_SHOWN = "megaphone_mic_level_shown"
        private const val KEY_IN_APP_REVIEW_SHOWN_TIME = "in_app_review_shown_time"
        private const val KEY_IS_IN_APP_REVIEW_SHOWN = "in_app_review_shown"
        private const val KEY_IS_MAX_SPEAKER_BATTERY_WITH_QUESTION_MARK_POPUP_FOR_OLD_SPEAKER_SHOWN =
            "is_max_speaker_battery_with_question_mark_popup_for_old_speaker_shown"
        private const val KEY_IS_MAX_SPEAKER_BATTERY_POPUP_FOR_OLD_SPEAKER_SHOWN =
            "is_max_speaker_battery_popup_for_old_speaker_shown"
        private const val KEY_IS_STAY_IN_CONTROL_POPUP_FOR_OLD_SPEAKER_SHOWN =
            "is_stay_in_control_popup_for_old_speaker_shown"
    }
}
