/*
 * Holds the fixed string names the app reports to analytics, grouped into four nested objects:
 * event names, event parameter keys, user property names and global property keys. Each entry is a
 * compile-time const val, so callers use the Kotlin name while only the string value is sent. A
 * changed value shows up on the backend as a different name. The Kotlin name and the sent string
 * often differ, so search reports by value, not by constant name. Within each object no two
 * constants share a value, but some values repeat across objects.
 */
package com.garnelix.ue.howhigh.analytics

/**
 * A stateless namespace; constants are read as AnalyticsConstants.Events.X and so on, and nothing
 * here is created or changed at runtime.
 */
object AnalyticsConstants {
    object Events {

        // General
        const val POWER_ON = "power_on"
        /**
         * The DEVICE_* names say device but the values sent say speaker, for example DEVICE_ADDED
         * sends "speaker_added".
         */
        const val DEVICE_ADDED = "speaker_added"
        const val DEVICE_REMOVED = "speaker_removed"
        const val DEVICE_CONNECTED = "speaker_connected"
        const val DEVICE_DISCONNECTED = "speaker_disconnected"
        const val POWER_OFF = "power_off"
        const val BT_STANDBY_CHANGED = "bt_standby_option_changed"
        const val BT_OFF_CANCELED = "bt_standby_option_off_canceled"
        const val VOLUME_CHANGED = "volume_changed"
        const val EQ_CHANGE_ERROR = "eq_change_error"
        /**
         * The sent value uses the "mc_" prefix rather than the constant's name, so reports list it
         * as "mc_source_switch".
         */
        const val AUDIO_SOURCE_SWITCH = "mc_source_switch"
        const val EQ_CHANGED = "eq_changed"
        const val FW_UPDATE_START = "fw_update_start"
        const val FW_UPDATE_COMPLETE = "fw_update_complete"
        /**
         * Both adaptive EQ events are sent with the short "aeq_" prefix: "aeq_change" and
         * "aeq_error".
         */
        const val ADAPTIVE_EQ_TOGGLE = "aeq_change"
        const val ADAPTIVE_EQ_ERROR = "aeq_error"
        const val SPEAKER_RENAMED = "speaker_renamed"
        const val SPEAKER_RENAME_ERROR = "speaker_rename_error"
        const val ONE_TOUCH_MB_PRESET = "long_press_mb"
        const val ALARM_USED = "alarm_used"
        const val SPEAKER_SOUNDS_OPTION_CHANGED = "speaker_sounds_option_changed"

        // Help / How To
        const val HELP_CONNECT_SPEAKER_OPEN = "help_connect_speaker_open"
        const val HELP_HOW_TO_VISITED = "help_how_to_visited"
        const val ONBOARDING_SPEAKER_SHOW_ME_HOW = "speaker_show_me_how"

        // Custom EQ
        const val CUSTOM_EQ_CREATED = "custom_eq_created"
        const val CUSTOM_EQ_EDITED = "custom_eq_edited"
        const val CUSTOM_EQ_DELETED = "custom_eq_deleted"
        const val CUSTOM_EQ_RENAMED = "custom_eq_renamed"

        // Megaphone
        const val MEGAPHONE_START = "intercom_start"
        const val MEGAPHONE_END = "intercom_end"
        const val MEGAPHONE_GAIN_DECREASE = "mic_gain_down"
        const val MEGAPHONE_GAIN_INCREASE = "mic_gain_up"
        const val MEGAPHONE_MIC_GAIN_ACCESS = "mic_gain_access"

        // Party Up
        const val PARTY_UP_START = "party_up_start"
        const val PARTY_UP_END = "party_up_end"
        /**
         * Unlike the rest of this group, this value and "failed_to_add_receiver" carry no
         * "party_up_" prefix, so a prefix filter on reports misses them.
         */
        const val PARTY_UP_DURATION_OF_FIRST_PAIRING = "duration_of_first_pairing"
        const val PARTY_UP_RECEIVER_ADDED = "party_up_receiver_added"
        const val PARTY_UP_FAILED_TO_ADD_RECEIVER = "failed_to_add_receiver"
        const val PARTY_UP_STEREO_MODE = "party_up_stereo_mode"
        const val PARTY_UP_STICKY_OPTION_CHANGED = "sticky_party_option_changed"

        // Store
        const val ACCESS_SHOP = "access_shop"

        //E-COMMERCE
        const val SELECT_PRODUCT = "select_product"
        const val SELECT_VARIANT = "select_variant"
        const val SHARE_CART = "share_cart"

        const val ADD_TO_CART = "add_to_cart"
        const val REMOVE_FROM_CART = "remove_from_cart"
        const val OPEN_CHECKOUT = "open_checkout"

        const val ACCESS_SHOP_WEBSITE = "access_shop_website"
        const val QUIT_SHOP = "quit_shop"

        // Email Collection
        const val EMAIL_COLLECTION_NO_THANKS_TAP = "ec_no_thanks"
        const val EMAIL_COLLECTION_SING_UP_TAP = "ec_sign_up_tap"

        // One Touch
        const val ONE_TOUCH_INTRO_GET_STARTED_SELECTED = "ot_intro_get_started_selected"
        const val ONE_TOUCH_INTRO_TUTORIAL_COMPLETE = "ot_intro_tutorial_complete"
        /**
         * The value is split onto the next line only for length; it is one string of 40
         * characters.
         */
        const val ONE_TOUCH_SPEAKER_SETTINGS_GET_STARTED_SELECTED =
            "ot_speaker_settings_get_started_selected"
        const val ONE_TOUCH_MUSIC_SERVICE_LOGIN = "ot_music_service_login"
        const val ONE_TOUCH_MUSIC_SERVICE_LOGIN_ERROR = "ot_music_service_login_error"
        const val ONE_TOUCH_MUSIC_SERVICE_LOGOUT = "ot_music_service_logout"
        const val ONE_TOUCH_MUSIC_SERVICE_SELECTION = "ot_music_service_selection"
        const val ONE_TOUCH_MUSIC_SERVICE_SELECTION_PLAYLISTS =
            "ot_music_service_selection_playlists"
        const val ONE_TOUCH_PRESET_LIST_EDIT = "ot_preset_list_edit"
    }

    object Properties {

        // General
        const val DOWNLOAD_TIME = "download_time"
        const val RAM_STATE = "ram_state"
        const val FW_SHORT_VERSION = "fw_short_version"
        const val FW_FULL_VERSION = "fw_full_version"
        const val SERIAL_NUMBER = "serial_number"
        const val STEREO_MODE = "stereo_mode"
        const val VOLUME_LEVEL = "volume_level"
        const val RESULT = "result"
        const val SOURCE = "source"
        const val ERROR = "error"
        const val NEWSLETTER = "newsletter"
        const val NAME_LENGTH = "name_length"
        const val NAME_LENGTH_BYTES = "name_length_bytes"
        const val MODEL_NAME = "model_name"
        const val MUSIC_SERVICE = "music_service"
        const val GAIN_VALUES = "gain_values"
        const val COUNTRY = "country"

        const val CMF_CODE = "cmf_code"
        const val OLD_FW_VERSION = "old_fw_version"
        const val NEW_FW_VERSION = "new_fw_version"
        /**
         * The EQ mode keys are sent without an "eq" prefix, as "old_mode" and "new_mode".
         */
        const val EQ_OLD_MODE = "old_mode"
        const val EQ_NEW_MODE = "new_mode"
        const val MIC_GAIN = "mic_gain"
        const val VALUE = "value"
        const val DURATION = "duration"

        /**
         * The _AVG keys are separate keys from their plain forms, for example "number_of_products"
         * and "number_of_products_avg", so each needs its own value.
         */
        const val MAX_SPEAKER_COUNT_AVG = "max_speaker_count_avg"
        const val NUMBER_OF_PRODUCTS = "number_of_products"
        const val NUMBER_OF_PRODUCTS_AVG = "number_of_products_avg"
        const val TOTAL_PRICE = "total_price"
        const val TOTAL_PRICE_AVG = "total_price_avg"

        // Product
        const val PRODUCT_VARIANT = "product_variant"
        const val PRODUCT_NAME = "product_name"

        // Channel name
        const val CHANNEL_NAME = "channel_name"

        // Flow name
        const val FLOW = "flow"

        /**
         * This key is "max_speaker_count", distinct from the user property
         * "party_max_speaker_count", so the two never overwrite each other.
         */
        const val MAX_SPEAKER_COUNT = "max_speaker_count"
        const val NUMBER_OF_PLAYLISTS = "number_of_playlists_retrieved"
        const val NUMBER_OF_PRESETS = "number_of_presets"
    }

    object UserProperties {

        /**
         * These names are for setUserProperty, which takes a String value or null.
         */
        const val SESSION_COUNT = "session_count"
        const val LAST_FW_UPDATE_DATE = "last_fw_update_date"
        const val LAST_FW_VERSION_SEEN = "last_fw_version_seen"
        const val RAM_STATE = "active_ram_state" // ram_state already exists
        /**
         * This lifetime counter is sent as "speakers_count", without the "total_" prefix the other
         * lifetime counters use.
         */
        const val LIFETIME_SPEAKER_COUNT = "speakers_count"
        const val LIFETIME_CUSTOM_EQ_COUNT = "total_custom_eq_count"
        const val LIFETIME_PARTY_COUNT = "total_party_up_count"
        const val LIFETIME_STEREO_SESSIONS = "total_stereo_sessions"
        const val LIFETIME_SHOW_ME_HOW_COUNT = "total_show_me_how_count"
        const val FIRST_PARTY_DATE = "first_party_date"

        const val LAST_PARTY_DATE = "last_party_date"
        const val PARTY_UP_MAX_SPEAKER_COUNT = "party_max_speaker_count"
        const val STICKY_PARTY_STATE = "sticky_party_state"

        const val FIRST_VISIT = "first_visit"

        const val EQUALIZER_FIRST_USED = "equalizer_first_used"
        const val EQUALIZER_LAST_USED = "equalizer_last_used"
        /**
         * ONE_TOUCH_ACTIVE_SERVICE sends "active_music_service" without the "ot_" prefix its
         * neighbours have.
         */
        const val ONE_TOUCH_ACTIVE_SERVICE = "active_music_service"
        const val ONE_TOUCH_FIRST_MUSIC_SERVICE = "ot_first_music_service"
        const val ONE_TOUCH_LAST_MUSIC_SERVICE = "ot_last_music_service"
        const val ONE_TOUCH_SPOTIFY_PLAYLISTS = "ot_spotify_playlists"
        const val ONE_TOUCH_AMAZON_PLAYLISTS = "ot_amazon_playlists"
    }

    object GlobalProperties {
        /**
         * Five of these six values repeat Properties keys ("serial_number", "cmf_code",
         * "model_name", "fw_short_version", "fw_full_version"); only "connection_type" is not in
         * Properties.
         */
        const val SERIAL_NUMBER = "serial_number"
        const val CMF_CODE = "cmf_code"
        const val MODEL_NAME = "model_name"
        const val FW_SHORT_VERSION = "fw_short_version"
        const val FW_FULL_VERSION = "fw_full_version"
        /**
         * AnalyticsUtils.connectionTypeToAnalyticsValue maps a ConnectionType to "Classic", "BLE"
         * or "Unknown".
         */
        const val CONNECTION_TYPE = "connection_type"

    }
}
