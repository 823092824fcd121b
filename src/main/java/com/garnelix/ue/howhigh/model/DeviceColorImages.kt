/*
 * Maps legacy device colors to Android drawable resource ids: one speaker image plus large, small
 * and dot images for Party Up. Each enum entry pairs one DeviceColor with its four ids. The
 * companion lookups scan the entries in declaration order, match on the color's numeric code and
 * return the first hit. getDeviceImage falls back to the UNKNOWN entry, while the three Party Up
 * getters fall back to NO_RESOURCE_ID, so callers meet two different results for a miss. Several
 * entries share drawables, so one resource id does not always identify a single color.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.centurion.legacy.devicedata.LegacyDeviceColor as DeviceColor
import com.garnelix.ue.howhigh.R
import kotlin.jvm.JvmStatic

/**
 * Maps each [DeviceColor] to its image resource ids.
 */
enum class DeviceColorImages(val color: DeviceColor, val drawableResId: Int,
                             val xupLargeResId: Int, val xupSmallResId: Int, val xupDotResId: Int) {
    /**
     * Entries are matched only by color.code, so declaration order matters only if two DeviceColor
     * values share a code: the first one declared wins.
     */
    KORA_WHITE(DeviceColor.KORA_WHITE, R.drawable.speaker_0x03, R.drawable.kora_03_ue_party_up,
            R.drawable.kora_03_ue_party_up_drawer, R.drawable.kora_03_ue_party_up_circle),
    KORA_PINK(DeviceColor.KORA_PINK, R.drawable.speaker_0x04, R.drawable.kora_04_ue_party_up,
            R.drawable.kora_04_ue_party_up_drawer, R.drawable.kora_04_ue_party_up_circle),
    KORA_RED(DeviceColor.KORA_RED, R.drawable.speaker_0x05, R.drawable.kora_05_ue_party_up,
            R.drawable.kora_05_ue_party_up_drawer, R.drawable.kora_05_ue_party_up_circle),
    KORA_BLUE(DeviceColor.KORA_BLUE, R.drawable.speaker_0x06, R.drawable.kora_06_ue_party_up,
            R.drawable.kora_06_ue_party_up_drawer, R.drawable.kora_06_ue_party_up_circle),
    KORA_BLACK(DeviceColor.KORA_BLACK, R.drawable.speaker_0x07, R.drawable.kora_07_ue_party_up,
            R.drawable.kora_07_ue_party_up_drawer, R.drawable.kora_07_ue_party_up_circle),
    KORA_MOSS(DeviceColor.KORA_MOSS, R.drawable.speaker_0x08, R.drawable.kora_08_ue_party_up,
            R.drawable.kora_08_ue_party_up_drawer, R.drawable.kora_08_ue_party_up_circle),
    KORA_BLUE_STEEL(DeviceColor.KORA_BLUE_STEEL, R.drawable.speaker_0x1b ,R.drawable.kora_1b_party_up,
            R.drawable.kora_1b_ue_party_up_drawer, R.drawable.kora_1b_ue_party_up_circle),
    KORA_AQUA(DeviceColor.KORA_AQUA, R.drawable.speaker_0x1d, R.drawable.kora_1d_party_up,
            R.drawable.kora_1d_ue_party_up_drawer, R.drawable.kora_1d_ue_party_up_circle),
    KORA_CITRUS(DeviceColor.KORA_CITRUS, R.drawable.speaker_0x1e, R.drawable.kora_1e_party_up,
            R.drawable.kora_1e_ue_party_up_drawer, R.drawable.kora_1e_ue_party_up_circle),
    KORA_ORCHID(DeviceColor.KORA_ORCHID, R.drawable.speaker_0x1f, R.drawable.kora_1f_party_up,
            R.drawable.kora_1f_ue_party_up_drawer, R.drawable.kora_1f_ue_party_up_circle),

    /** Titus  */
    TITUS_BLACK_BLACK_BLUE(DeviceColor.TITUS_BLACK_BLACK_BLUE, R.drawable.speaker_0x30, R.drawable.titus_30_ue_party_up,
            R.drawable.titus_30_ue_party_up_drawer, R.drawable.titus_30_ue_party_up_circle),
    TITUS_BLUE_BLUE_RED(DeviceColor.TITUS_BLUE_BLUE_RED, R.drawable.speaker_0x31, R.drawable.titus_31_ue_party_up,
            R.drawable.titus_31_ue_party_up_drawer, R.drawable.titus_31_ue_party_up_circle),
    TITUS_RED_RED_WHITE(DeviceColor.TITUS_RED_RED_WHITE, R.drawable.speaker_0x32, R.drawable.titus_32_ue_party_up,
            R.drawable.titus_32_ue_party_up_drawer, R.drawable.titus_32_ue_party_up_circle),
    TITUS_PURPLE_PURPLE_BLUE(DeviceColor.TITUS_PURPLE_PURPLE_BLUE, R.drawable.speaker_0x33, R.drawable.titus_33_ue_party_up,
            R.drawable.titus_33_ue_party_up_drawer, R.drawable.titus_33_ue_party_up_circle),
    /**
     * Its four ids are the same ones UNKNOWN uses, so a matched TITUS_PEAT_MONSTER and an
     * unmatched color look the same on screen.
     */
    TITUS_PEAT_MONSTER(DeviceColor.TITUS_PEAT_MONSTER, R.drawable.speaker_0x3f, R.drawable.titus_3f_ue_party_up,
            R.drawable.titus_3f_ue_party_up_drawer, R.drawable.titus_3f_ue_party_up_circle),

    /** Maximus  */
    MAXIMUS_BLACK_BLACK_WHITE(DeviceColor.MAXIMUS_BLACK_BLACK_WHITE, R.drawable.speaker_0x60, R.drawable.maximus_60_ue_party_up,
            R.drawable.maximus_60_ue_party_up_drawer, R.drawable.maximus_60_ue_party_up_circle),
    MAXIMUS_WHITE_WHITE_BLACK(DeviceColor.MAXIMUS_WHITE_WHITE_BLACK, R.drawable.speaker_0x61, R.drawable.maximus_61_ue_party_up,
            R.drawable.maximus_61_ue_party_up_drawer, R.drawable.maximus_61_ue_party_up_circle),
    MAXIMUS_TEAL_GREEN_YELLOW(DeviceColor.MAXIMUS_TEAL_GREEN_YELLOW, R.drawable.speaker_0x62, R.drawable.maximus_62_ue_party_up,
            R.drawable.maximus_62_ue_party_up_drawer, R.drawable.maximus_62_ue_party_up_circle),
    MAXIMUS_VIOLET_ORANGE_YELLOW(DeviceColor.MAXIMUS_VIOLET_ORANGE_YELLOW, R.drawable.speaker_0x63, R.drawable.maximus_63_ue_party_up,
            R.drawable.maximus_63_ue_party_up_drawer, R.drawable.maximus_63_ue_party_up_circle),
    MAXIMUS_RED_PINK_BLUE(DeviceColor.MAXIMUS_RED_PINK_BLUE, R.drawable.speaker_0x64, R.drawable.maximus_64_ue_party_up,
            R.drawable.maximus_64_ue_party_up_drawer, R.drawable.maximus_64_ue_party_up_circle),
    MAXIMUS_BLUE_TEAL_RED(DeviceColor.MAXIMUS_BLUE_TEAL_RED, R.drawable.speaker_0x65, R.drawable.maximus_65_ue_party_up,
            R.drawable.maximus_65_ue_party_up_drawer, R.drawable.maximus_65_ue_party_up_circle),
    MAXIMUS_PURPLE_BLACK_WHITE(DeviceColor.MAXIMUS_PURPLE_BLACK_WHITE, R.drawable.speaker_0x66, R.drawable.maximus_66_ue_party_up,
            R.drawable.maximus_66_ue_party_up_drawer, R.drawable.maximus_66_ue_party_up_circle),
    /**
     * Has its own speaker image but reuses all three Party Up images of MAXIMUS_BLACK_BLACK_WHITE.
     */
    MAXIMUS_PEAT_MONSTER(DeviceColor.MAXIMUS_PEAT_MONSTER, R.drawable.speaker_0x82, R.drawable.maximus_60_ue_party_up,
            R.drawable.maximus_60_ue_party_up_drawer, R.drawable.maximus_60_ue_party_up_circle),


    /** Mendocino  */
    MENDOCINO_NIGHT(DeviceColor.MENDOCINO_NIGHT, R.drawable.speaker_0x110, R.drawable.xup_black, R.drawable.xup_black, R.drawable.xup_black_circle),
    /**
     * Mendocino entries pass one drawable as both the large and the small Party Up image. Each one
     * also shares its three Party Up ids with the Humboldt entry of the same color; for example,
     * MENDOCINO_FOREST and HUMBOLDT_FOREST both give xup_forest and xup_forest_circle, and only
     * the speaker image differs.
     */
    MENDOCINO_FOREST(DeviceColor.MENDOCINO_FOREST, R.drawable.speaker_0x111, R.drawable.xup_forest, R.drawable.xup_forest, R.drawable.xup_forest_circle),
    MENDOCINO_LAGOON(DeviceColor.MENDOCINO_LAGOON, R.drawable.speaker_0x112, R.drawable.xup_lagoon, R.drawable.xup_lagoon, R.drawable.xup_lagoon_circle),
    MENDOCINO_ULTRAVIOLET(DeviceColor.MENDOCINO_ULTRAVIOLET, R.drawable.speaker_0x113, R.drawable.xup_ultraviolet, R.drawable.xup_ultraviolet, R.drawable.xup_ultraviolet_circle),
    MENDOCINO_SUNSET(DeviceColor.MENDOCINO_SUNSET, R.drawable.speaker_0x114, R.drawable.xup_sunset, R.drawable.xup_sunset, R.drawable.xup_sunset_circle),
    MENDOCINO_SEASHELL(DeviceColor.MENDOCINO_SEASHELL, R.drawable.speaker_0x115, R.drawable.xup_seashell, R.drawable.xup_seashell, R.drawable.xup_seashell_circle),

    MENDOCINO_DENIM(DeviceColor.MENDOCINO_DENIM, R.drawable.speaker_0x11c, R.drawable.xup_denim, R.drawable.xup_denim, R.drawable.xup_denim_circle),
    MENDOCINO_CLOUD(DeviceColor.MENDOCINO_CLOUD, R.drawable.speaker_0x11d, R.drawable.xup_cloud, R.drawable.xup_cloud, R.drawable.xup_cloud_circle),


    /** Humboldt  */
    HUMBOLDT_NIGHT(DeviceColor.HUMBOLDT_NIGHT, R.drawable.speaker_0x116, R.drawable.xup_black, R.drawable.xup_black, R.drawable.xup_black_circle),
    HUMBOLDT_FOREST(DeviceColor.HUMBOLDT_FOREST, R.drawable.speaker_0x117, R.drawable.xup_forest, R.drawable.xup_forest, R.drawable.xup_forest_circle),
    HUMBOLDT_LAGOON(DeviceColor.HUMBOLDT_LAGOON, R.drawable.speaker_0x118, R.drawable.xup_lagoon, R.drawable.xup_lagoon, R.drawable.xup_lagoon_circle),
    HUMBOLDT_ULTRAVIOLET(DeviceColor.HUMBOLDT_ULTRAVIOLET, R.drawable.speaker_0x119, R.drawable.xup_ultraviolet, R.drawable.xup_ultraviolet, R.drawable.xup_ultraviolet_circle),
    HUMBOLDT_SUNSET(DeviceColor.HUMBOLDT_SUNSET, R.drawable.speaker_0x11a, R.drawable.xup_sunset, R.drawable.xup_sunset, R.drawable.xup_sunset_circle),
    HUMBOLDT_SEASHELL(DeviceColor.HUMBOLDT_SEASHELL, R.drawable.speaker_0x11b, R.drawable.xup_seashell, R.drawable.xup_seashell, R.drawable.xup_seashell_circle),

    /**
     * Shares xup_denim and xup_denim_circle with MENDOCINO_DENIM; only the speaker image is its
     * own.
     */
    HUMBOLDT_DENIM(DeviceColor.HUMBOLDT_DENIM, R.drawable.speaker_0x11e, R.drawable.xup_denim, R.drawable.xup_denim, R.drawable.xup_denim_circle),
    HUMBOLDT_CLOUD(DeviceColor.HUMBOLDT_CLOUD, R.drawable.speaker_0x11f, R.drawable.xup_cloud, R.drawable.xup_cloud, R.drawable.xup_cloud_circle),


    /** Fallback for unknown colors  */
    UNKNOWN(DeviceColor.UNKNOWN_COLOUR, R.drawable.speaker_0x3f, R.drawable.titus_3f_ue_party_up,
            R.drawable.titus_3f_ue_party_up_drawer, R.drawable.titus_3f_ue_party_up_circle);

    /**
     * Each lookup is a linear scan over values(), which returns a new array on every call; with
     * forty entries each call is a short loop.
     */
    companion object {
        /**
         * The Party Up getters return zero on a miss. Android never assigns 0 to a generated
         * resource, so callers can test for it before loading a drawable.
         */
        const val NO_RESOURCE_ID = 0

        @JvmStatic
        fun getDeviceImage(color: DeviceColor): DeviceColorImages {
            for (images in values()) {
                // Compares codes rather than enum identity, so this overload returns the same
                // entry as getDeviceImage(color.code).
                if (images.color.code == color.code) {

                    return images
                }
            }
            // No code matched, so the UNKNOWN entry is returned rather than null, and callers
            // still get the titus_3f drawable set to show.
            return UNKNOWN
        }

        @JvmStatic
        fun getDeviceImage(colorCode: Int): DeviceColorImages {
            // Example: passing HUMBOLDT_LAGOON's code walks past every Kora, Titus, Maximus and
            // Mendocino entry and returns HUMBOLDT_LAGOON at the first equal code.
            for (images in values()) {
                if (images.color.code == colorCode) {
                    return images
                }
            }
            return UNKNOWN
        }


        /**
         * Gets the Party Up device large image resource id for a given color code.
         *
         * @param colorCode Color Code
         * @return The Party up device large image resource id. Default [NO_RESOURCE_ID]
         */
        @JvmStatic
        fun getPartyUpDeviceLargeImageResId(colorCode: Int): Int {
            // Uses the same scan as getDeviceImage(colorCode) but yields only xupLargeResId. For
            // DeviceColor.UNKNOWN_COLOUR's code the loop reaches the UNKNOWN entry at the latest
            // and returns its titus_3f image, whereas a code found in no entry gives 0.
            for (images in DeviceColorImages.values()) {
                if (images.color.code == colorCode) {
                    return images.xupLargeResId
                }
            }
            // Unlike getDeviceImage, a miss does not fall back to UNKNOWN's images, so callers get
            // 0 and must pick their own default.
            return DeviceColorImages.NO_RESOURCE_ID
        }

        /**
         * Gets the Party Up device small image resource id for a given color code.
         *
         * @param colorCode Color Code
         * @return The Party Up device small image resource id. Default [NO_RESOURCE_ID]
         */
        @JvmStatic
        fun getPartyUpDeviceSmallImageResId(colorCode: Int): Int {
            // For Mendocino and Humboldt entries this returns the same id as
            // getPartyUpDeviceLargeImageResId, since both fields hold one drawable.
            for (images in values()) {
                if (images.color.code == colorCode) {
                    return images.xupSmallResId
                }
            }
            return NO_RESOURCE_ID
        }

        /**
         * Gets the Party Up device dot image resource id for a given color code.
         *
         * @param colorCode Color Code
         * @return The Party Up device dot image resource id. Default [NO_RESOURCE_ID]
         */
        @JvmStatic
        fun getPartyUpDeviceDotImageResId(colorCode: Int): Int {
            // Example: MENDOCINO_SUNSET's code returns xup_sunset_circle, and so does
            // HUMBOLDT_SUNSET's code, so the dot image alone cannot tell the two apart.
            for (images in values()) {
                if (images.color.code == colorCode) {
                    return images.xupDotResId
                }
            }
            // Reached only when no entry carries colorCode; it returns 0 rather than UNKNOWN's
            // titus_3f circle.
            return NO_RESOURCE_ID
        }
    }
}
