/*
 * Defines the help-screen entries, each holding string resource IDs for its display name and,
 * where set, a link or license, title and description. The companion object maps a LegacySpeaker
 * to its ordered list of how-to entries and converts between an entry and its ordinal index.
 * byIndex falls back to BASE for any index outside the constants. Several entries share the same
 * display-name resource, so nameResId does not identify an entry; only the constant itself does.
 * Indices come from declaration order, so inserting or reordering constants changes which entry an
 * index stands for.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.howhigh.R

/**
 * Each entry pairs a display-name string resource with an optional second resource and optional
 * title and description resources. The second slot holds a URL resource for how-to and support entries, and a
 * license resource for the acknowledgement entries.
 */
enum class HelpMenu(val nameResId: Int, val urlResId: Int? = null, val titleResId: Int? = null, val descriptionResId: Int? = null) {
    /**
     * BASE is ordinal 0, has only a display name, and is also what byIndex returns for an
     * out-of-range index.
     */
    BASE(R.string.bottom_nav_help),

    CONNECT_SPEAKER(R.string.help_connect_speaker),
    /**
     * Shares CONNECT_SPEAKER's display name; the explicit null fills the urlResId slot so the next
     * two positional arguments become titleResId and descriptionResId.
     */
    CONNECT_SPEAKER_LIST(R.string.help_connect_speaker, null, R.string.help_connect_speaker_title, R.string.help_connect_speaker_description),

    /**
     * DEVICES_LIST and HOW_TO use the same name resource, so code that needs to tell them apart
     * must compare the constants.
     */
    DEVICES_LIST(R.string.help_how_to),
    HOW_TO(R.string.help_how_to),

    SUPPORT(R.string.help_support),
    /**
     * ACKNOWLEDGEMENTS and LIBRARY_LICENSE likewise share one name resource.
     */
    ACKNOWLEDGEMENTS(R.string.help_acknowledgement),
    LIBRARY_LICENSE(R.string.help_acknowledgement),
    PRIVACY(R.string.help_privacy),
    EULA(R.string.help_eula),

    // Maximus
    GET_STARTED_MAXIMUS(R.string.help_how_to_get_started, R.string.help_how_to_maximus_get_started_url),
    /**
     * Declaration order inside each speaker block need not match the order getHowToForDevice
     * returns; here BLOCK_PARTY_MAXIMUS is declared last but listed before TAP_CONTROLS_MAXIMUS.
     */
    POWER_UP_MAXIMUS(R.string.help_how_to_power_up, R.string.help_how_to_maximus_power_up_url),
    CONNECT_MAXIMUS(R.string.help_how_to_connect, R.string.help_how_to_maximus_connect_url),
    PLAY_MUSIC_MAXIMUS(R.string.help_how_to_play_music, R.string.help_how_to_maximus_play_music_url),
    PARTY_UP_MAXIMUS(R.string.help_how_to_party_up, R.string.help_how_to_maximus_party_up_url),
    TAP_CONTROLS_MAXIMUS(R.string.help_how_to_tap_controls, R.string.help_how_to_maximus_tap_control_url),
    SPEAKER_PHONE_MAXIMUS(R.string.help_how_to_speaker_phone, R.string.help_how_to_maximus_speakerphone_url),
    BLOCK_PARTY_MAXIMUS(R.string.help_how_to_block_party, R.string.help_how_to_maximus_block_party_url),

    // Mendocino
    GET_STARTED_MENDOCINO(R.string.help_how_to_get_started, R.string.help_how_to_mendocino_get_started_url),
    POWER_UP_MENDOCINO(R.string.help_how_to_power_up, R.string.help_how_to_mendocino_power_up_url),
    CONNECT_MENDOCINO(R.string.help_how_to_connect, R.string.help_how_to_mendocino_connect_url),
    PLAY_MUSIC_MENDOCINO(R.string.help_how_to_play_music, R.string.help_how_to_mendocino_play_music_url),
    PARTY_UP_MENDOCINO(R.string.help_how_to_party_up, R.string.help_how_to_mendocino_party_up_url),
    BLOCK_PARTY_MENDOCINO(R.string.help_how_to_block_party, R.string.help_how_to_mendocino_block_party_url),
    /**
     * This entry and ONE_TOUCH_TO_MUSIC_HUMBOLDT are the only how-to entries with a titleResId,
     * and both use the same title resource; descriptionResId stays null.
     */
    ONE_TOUCH_TO_MUSIC_MENDOCINO(R.string.help_how_to_one_touch_to_music, R.string.help_how_to_mendocino_one_touch_to_music_url, R.string.help_how_to_title_one_touch_to_music),

    // Titus
    GET_STARTED_TITUS(R.string.help_how_to_get_started, R.string.help_how_to_titus_get_started_url),
    POWER_UP_TITUS(R.string.help_how_to_power_up, R.string.help_how_to_titus_power_up_url),
    CONNECT_TITUS(R.string.help_how_to_connect, R.string.help_how_to_titus_connect_url),
    PLAY_MUSIC_TITUS(R.string.help_how_to_play_music, R.string.help_how_to_titus_play_music_url),
    PARTY_UP_TITUS(R.string.help_how_to_party_up, R.string.help_how_to_titus_party_up_url),
    TAP_CONTROLS_TITUS(R.string.help_how_to_tap_controls, R.string.help_how_to_titus_tap_control_url),
    SPEAKER_PHONE_TITUS(R.string.help_how_to_speaker_phone, R.string.help_how_to_titus_speakerphone_url),
    BLOCK_PARTY_TITUS(R.string.help_how_to_block_party, R.string.help_how_to_titus_block_party_url),

    // Kora
    GET_STARTED_KORA(R.string.help_how_to_get_started, R.string.help_how_to_kora_get_started_url),
    POWER_UP_KORA(R.string.help_how_to_power_up, R.string.help_how_to_kora_power_up_url),
    CONNECT_KORA(R.string.help_how_to_connect, R.string.help_how_to_kora_connect_url),
    PLAY_MUSIC_KORA(R.string.help_how_to_play_music, R.string.help_how_to_kora_play_music_url),
    PARTY_UP_KORA(R.string.help_how_to_party_up, R.string.help_how_to_kora_party_up_url),
    SPEAKER_PHONE_KORA(R.string.help_how_to_speaker_phone, R.string.help_how_to_kora_speakerphone_url),

    // Humboldt
    GET_STARTED_HUMBOLDT(R.string.help_how_to_get_started, R.string.help_how_to_humboldt_get_started_url),
    POWER_UP_HUMBOLDT(R.string.help_how_to_power_up, R.string.help_how_to_humboldt_power_up_url),
    CONNECT_HUMBOLDT(R.string.help_how_to_connect, R.string.help_how_to_humboldt_connect_url),
    PLAY_MUSIC_HUMBOLDT(R.string.help_how_to_play_music, R.string.help_how_to_humboldt_play_music_url),
    PARTY_UP_HUMBOLDT(R.string.help_how_to_party_up, R.string.help_how_to_humboldt_party_up_url),
    ONE_TOUCH_TO_MUSIC_HUMBOLDT(R.string.help_how_to_one_touch_to_music, R.string.help_how_to_humboldt_one_touch_to_music_url, R.string.help_how_to_title_one_touch_to_music),
    BLOCK_PARTY_HUMBOLDT(R.string.help_how_to_block_party, R.string.help_how_to_humboldt_block_party_url),

    /**
     * The support entries carry a link resource in the second slot and leave title and description
     * null.
     */
    FAQ(R.string.help_support_faq, R.string.help_support_faq_url),
    CONTACT_US(R.string.help_support_contact_us, R.string.help_support_contact_us_url),
    ULTIMATEEARS_COM(R.string.help_support_ultimateears_com, R.string.help_support_ultimateears_url),
    /**
     * The constant name PRIVACY_POLICE pairs with the help_support_privacy_police name and the
     * help_support_privacy_policy_url link.
     */
    PRIVACY_POLICE(R.string.help_support_privacy_police, R.string.help_support_privacy_policy_url),

    /**
     * For acknowledgement entries the urlResId slot holds a license resource, so a caller must
     * branch on the entry group before treating it as a link.
     */
    SUPPORT_LIBRARIES(R.string.help_acknowledgement_support_libraries, R.string.license_define_support_libraries),
    ANDROID_KTX(R.string.help_acknowledgement_android_ktx, R.string.license_define_android_ktx),
    CRASHLYTICS(R.string.help_acknowledgement_crashlytics, R.string.license_define_crashlytics),
    DAGGER2(R.string.help_acknowledgement_dagger2, R.string.license_define_dagger2),
    EVENTBUS(R.string.help_acknowledgement_eventbus, R.string.license_define_eventbus),
    OKHTTP(R.string.help_acknowledgement_okhhtp, R.string.license_define_okhttp),
    RXKOTLIN(R.string.help_acknowledgement_rxkotlin, R.string.license_define_rxkotlin),
    RXANDROID(R.string.help_acknowledgement_rxandroid, R.string.license_define_rxandroid),
    CALLIGRAPHY(R.string.help_acknowledgement_calligraphy, R.string.license_define_calligraphy),
    GLIDE(R.string.help_acknowledgement_glide, R.string.license_define_glide),
    GSON(R.string.help_acknowledgement_gson, R.string.license_define_gson),
    GUAVA(R.string.help_acknowledgement_guava, R.string.license_define_guava),
    MIXPANEL(R.string.help_acknowledgement_mixpanel, R.string.license_define_mixpanel),
    OKIO(R.string.help_acknowledgement_okio, R.string.license_define_okio),
    LOTTIE(R.string.help_acknowledgement_lottie, R.string.license_define_lottie),
    PAGEINDICATORVIEW(R.string.help_acknowledgement_pageindicatorview, R.string.license_define_pageindicatorview),
    AUTOFITTEXTVIEW(R.string.help_acknowledgement_autofittextview, R.string.license_define_autofittextview),
    BOTTOM_NAVIGATION_VIEW_EX(R.string.help_acknowledgement_bottom_navigation_view_ex, R.string.license_define_bottom_navigation_view_ex),
    ABOUTLIBRARIES(R.string.help_acknowledgement_aboutlibraries, R.string.license_define_aboutlibraries)
    /**
     * The semicolon ends the constant list and is required because the enum goes on to declare a
     * companion object.
     */
    ;

    companion object {

        /**
         * Returns a fixed, ordered list per speaker model: BOOM gives six Kora entries, BOOM3 and
         * MEGABOOM3 give seven Mendocino and Humboldt entries, and BOOM2 and MEGABOOM give eight
         * Maximus and Titus entries. For example, BOOM yields GET_STARTED_KORA first and
         * SPEAKER_PHONE_KORA last.
         */
        fun getHowToForDevice(deviceType: LegacySpeaker): List<HelpMenu> {
            // Any LegacySpeaker value not named in these branches falls to else and gets an empty
            // list, not an error.
            return when (deviceType) {
                LegacySpeaker.BOOM -> {
                    listOf(GET_STARTED_KORA,
                        POWER_UP_KORA,
                        CONNECT_KORA,
                        PLAY_MUSIC_KORA,
                        PARTY_UP_KORA,
                        SPEAKER_PHONE_KORA)
                }
                LegacySpeaker.BOOM3 -> {
                    listOf(GET_STARTED_MENDOCINO,
                        POWER_UP_MENDOCINO,
                        CONNECT_MENDOCINO,
                        PLAY_MUSIC_MENDOCINO,
                        PARTY_UP_MENDOCINO,
                        BLOCK_PARTY_MENDOCINO,
                        ONE_TOUCH_TO_MUSIC_MENDOCINO)
                }
                LegacySpeaker.MEGABOOM3 -> {
                    // The Humboldt list places BLOCK_PARTY before ONE_TOUCH_TO_MUSIC, reversing
                    // their declaration order; the Mendocino list keeps declaration order.
                    listOf(GET_STARTED_HUMBOLDT,
                        POWER_UP_HUMBOLDT,
                        CONNECT_HUMBOLDT,
                        PLAY_MUSIC_HUMBOLDT,
                        PARTY_UP_HUMBOLDT,
                        BLOCK_PARTY_HUMBOLDT,
                        ONE_TOUCH_TO_MUSIC_HUMBOLDT)
                }
                LegacySpeaker.BOOM2 -> {
                    // BOOM2 and MEGABOOM share the same eight-step sequence, with block party
                    // before tap controls and speakerphone.
                    listOf(GET_STARTED_MAXIMUS,
                        POWER_UP_MAXIMUS,
                        CONNECT_MAXIMUS,
                        PLAY_MUSIC_MAXIMUS,
                        PARTY_UP_MAXIMUS,
                        BLOCK_PARTY_MAXIMUS,
                        TAP_CONTROLS_MAXIMUS,
                        SPEAKER_PHONE_MAXIMUS)
                }
                LegacySpeaker.MEGABOOM -> {
                    listOf(GET_STARTED_TITUS,
                        POWER_UP_TITUS,
                        CONNECT_TITUS,
                        PLAY_MUSIC_TITUS,
                        PARTY_UP_TITUS,
                        BLOCK_PARTY_TITUS,
                        TAP_CONTROLS_TITUS,
                        SPEAKER_PHONE_TITUS)
                }
                else -> emptyList()
            }
        }

        fun byIndex(index: Int): HelpMenu {
            // Valid indices are 0 to size − 1; for example index −1 or index size both return
            // BASE, and index 0 also returns BASE because it is the first constant.
            return if (index < 0 || values().size - 1 < index) BASE else values()[index]
        }

        /**
         * Inverse of byIndex: for every constant x, byIndex(indexOfValue(x)) returns x, as long as
         * the same constant order is used on both sides.
         */
        fun indexOfValue(value: HelpMenu): Int = value.ordinal

    }
}
