/*
 * Maps each speaker color to three drawable resource ids: a large image, a small image and a dot
 * image. Every lookup in the companion scans the entries in declaration order and matches on the
 * numeric color code rather than on the color object, so a legacy color or a CPP color resolves as
 * long as its code agrees. The lookups that return an entry fall back to UNKNOWN when nothing
 * matches. The three resource-id lookups fall back to NO_RESOURCE_ID instead, so their callers
 * must check for 0. A separate lookup picks a fixed entry from a device type and returns null for
 * types it does not list, and no state is kept between calls.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.centurion.cpp.device.CPPDeviceColor
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.devicedata.IDeviceColor
import com.garnelix.ue.centurion.legacy.devicedata.LegacyDeviceColor
import com.garnelix.ue.howhigh.R

/**
 * Each entry pairs one color with its large, small and dot drawable ids. Several entries reuse the
 * same drawables, so a resource id alone does not identify a color.
 */
enum class XupDeviceImages(val color: IDeviceColor, val xupLargeResId: Int, val xupSmallResId: Int, val xupDotResId: Int) {
    /**
     * Kora entries carry legacy colors and have a distinct large, small and dot drawable for each
     * color.
     */
    KORA_WHITE              (LegacyDeviceColor.KORA_WHITE,              R.drawable.kora_03_ue_party_up,   R.drawable.kora_03_ue_party_up_drawer,   R.drawable.kora_03_ue_party_up_circle),
    KORA_PINK               (LegacyDeviceColor.KORA_PINK,               R.drawable.kora_04_ue_party_up,   R.drawable.kora_04_ue_party_up_drawer,   R.drawable.kora_04_ue_party_up_circle),
    KORA_RED                (LegacyDeviceColor.KORA_RED,                R.drawable.kora_05_ue_party_up,   R.drawable.kora_05_ue_party_up_drawer,   R.drawable.kora_05_ue_party_up_circle),
    KORA_BLUE               (LegacyDeviceColor.KORA_BLUE,               R.drawable.kora_06_ue_party_up,   R.drawable.kora_06_ue_party_up_drawer,   R.drawable.kora_06_ue_party_up_circle),
    KORA_BLACK              (LegacyDeviceColor.KORA_BLACK,              R.drawable.kora_07_ue_party_up,   R.drawable.kora_07_ue_party_up_drawer,   R.drawable.kora_07_ue_party_up_circle),
    KORA_MOSS               (LegacyDeviceColor.KORA_MOSS,               R.drawable.kora_08_ue_party_up,   R.drawable.kora_08_ue_party_up_drawer,   R.drawable.kora_08_ue_party_up_circle),
    /**
     * From here the Kora large drawables use a different resource name pattern than their small
     * and dot drawables, but each entry still has all three.
     */
    KORA_BLUE_STEEL         (LegacyDeviceColor.KORA_BLUE_STEEL,         R.drawable.kora_1b_party_up,      R.drawable.kora_1b_ue_party_up_drawer,   R.drawable.kora_1b_ue_party_up_circle),
    KORA_AQUA               (LegacyDeviceColor.KORA_AQUA,               R.drawable.kora_1d_party_up,      R.drawable.kora_1d_ue_party_up_drawer,   R.drawable.kora_1d_ue_party_up_circle),
    KORA_CITRUS             (LegacyDeviceColor.KORA_CITRUS,             R.drawable.kora_1e_party_up,      R.drawable.kora_1e_ue_party_up_drawer,   R.drawable.kora_1e_ue_party_up_circle),
    KORA_ORCHID             (LegacyDeviceColor.KORA_ORCHID,             R.drawable.kora_1f_party_up,      R.drawable.kora_1f_ue_party_up_drawer,   R.drawable.kora_1f_ue_party_up_circle),
    /**
     * Titus entries. The TITUS_PEAT_MONSTER drawables are also the ones UNKNOWN uses at the end of
     * the list.
     */
    TITUS_BLACK_BLACK_BLUE  (LegacyDeviceColor.TITUS_BLACK_BLACK_BLUE,  R.drawable.titus_30_ue_party_up,  R.drawable.titus_30_ue_party_up_drawer,  R.drawable.titus_30_ue_party_up_circle),
    TITUS_BLUE_BLUE_RED     (LegacyDeviceColor.TITUS_BLUE_BLUE_RED,     R.drawable.titus_31_ue_party_up,  R.drawable.titus_31_ue_party_up_drawer,  R.drawable.titus_31_ue_party_up_circle),
    TITUS_RED_RED_WHITE     (LegacyDeviceColor.TITUS_RED_RED_WHITE,     R.drawable.titus_32_ue_party_up,  R.drawable.titus_32_ue_party_up_drawer,  R.drawable.titus_32_ue_party_up_circle),
    TITUS_PURPLE_PURPLE_BLUE(LegacyDeviceColor.TITUS_PURPLE_PURPLE_BLUE,R.drawable.titus_33_ue_party_up,  R.drawable.titus_33_ue_party_up_drawer,  R.drawable.titus_33_ue_party_up_circle),
    TITUS_PEAT_MONSTER      (LegacyDeviceColor.TITUS_PEAT_MONSTER,      R.drawable.titus_3f_ue_party_up,  R.drawable.titus_3f_ue_party_up_drawer,  R.drawable.titus_3f_ue_party_up_circle),
    /**
     * Maximus entries have one drawable set per color, except the peat-monster entry below.
     */
    MAXIMUS_BLACK_BLACK_WHITE(LegacyDeviceColor.MAXIMUS_BLACK_BLACK_WHITE, R.drawable.maximus_60_ue_party_up, R.drawable.maximus_60_ue_party_up_drawer, R.drawable.maximus_60_ue_party_up_circle),
    MAXIMUS_WHITE_WHITE_BLACK(LegacyDeviceColor.MAXIMUS_WHITE_WHITE_BLACK, R.drawable.maximus_61_ue_party_up, R.drawable.maximus_61_ue_party_up_drawer, R.drawable.maximus_61_ue_party_up_circle),
    MAXIMUS_TEAL_GREEN_YELLOW(LegacyDeviceColor.MAXIMUS_TEAL_GREEN_YELLOW, R.drawable.maximus_62_ue_party_up, R.drawable.maximus_62_ue_party_up_drawer, R.drawable.maximus_62_ue_party_up_circle),
    MAXIMUS_VIOLET_ORANGE_YELLOW(LegacyDeviceColor.MAXIMUS_VIOLET_ORANGE_YELLOW, R.drawable.maximus_63_ue_party_up, R.drawable.maximus_63_ue_party_up_drawer, R.drawable.maximus_63_ue_party_up_circle),
    MAXIMUS_RED_PINK_BLUE   (LegacyDeviceColor.MAXIMUS_RED_PINK_BLUE,   R.drawable.maximus_64_ue_party_up, R.drawable.maximus_64_ue_party_up_drawer, R.drawable.maximus_64_ue_party_up_circle),
    MAXIMUS_BLUE_TEAL_RED   (LegacyDeviceColor.MAXIMUS_BLUE_TEAL_RED,   R.drawable.maximus_65_ue_party_up, R.drawable.maximus_65_ue_party_up_drawer, R.drawable.maximus_65_ue_party_up_circle),
    MAXIMUS_PURPLE_BLACK_WHITE(LegacyDeviceColor.MAXIMUS_PURPLE_BLACK_WHITE, R.drawable.maximus_66_ue_party_up, R.drawable.maximus_66_ue_party_up_drawer, R.drawable.maximus_66_ue_party_up_circle),
    /**
     * Reuses the MAXIMUS_BLACK_BLACK_WHITE drawables, so these two colors render the same. This
     * entry is also the Maximus default in getDeviceDefaultImage.
     */
    MAXIMUS_PEAT_MONSTER    (LegacyDeviceColor.MAXIMUS_PEAT_MONSTER,    R.drawable.maximus_60_ue_party_up, R.drawable.maximus_60_ue_party_up_drawer, R.drawable.maximus_60_ue_party_up_circle),
    /**
     * For Mendocino colors the large and small ids point at the same drawable, and only the dot
     * drawable differs.
     */
    MENDOCINO_NIGHT         (LegacyDeviceColor.MENDOCINO_NIGHT,         R.drawable.xup_black, R.drawable.xup_black, R.drawable.xup_black_circle),
    MENDOCINO_FOREST        (LegacyDeviceColor.MENDOCINO_FOREST,        R.drawable.xup_forest, R.drawable.xup_forest, R.drawable.xup_forest_circle),
    MENDOCINO_LAGOON        (LegacyDeviceColor.MENDOCINO_LAGOON,        R.drawable.xup_lagoon, R.drawable.xup_lagoon, R.drawable.xup_lagoon_circle),
    MENDOCINO_ULTRAVIOLET   (LegacyDeviceColor.MENDOCINO_ULTRAVIOLET,   R.drawable.xup_ultraviolet, R.drawable.xup_ultraviolet, R.drawable.xup_ultraviolet_circle),
    MENDOCINO_SUNSET        (LegacyDeviceColor.MENDOCINO_SUNSET,        R.drawable.xup_sunset, R.drawable.xup_sunset, R.drawable.xup_sunset_circle),
    MENDOCINO_SEASHELL      (LegacyDeviceColor.MENDOCINO_SEASHELL,      R.drawable.xup_seashell, R.drawable.xup_seashell, R.drawable.xup_seashell_circle),
    MENDOCINO_DENIM         (LegacyDeviceColor.MENDOCINO_DENIM,         R.drawable.xup_denim, R.drawable.xup_denim, R.drawable.xup_denim_circle),
    MENDOCINO_CLOUD         (LegacyDeviceColor.MENDOCINO_CLOUD,         R.drawable.xup_cloud, R.drawable.xup_cloud, R.drawable.xup_cloud_circle),
    /**
     * Humboldt entries point at exactly the same drawables as the Mendocino entry with the same
     * color name, so HUMBOLDT_LAGOON and MENDOCINO_LAGOON render identically. They differ only in
     * the color they carry.
     */
    HUMBOLDT_NIGHT          (LegacyDeviceColor.HUMBOLDT_NIGHT,          R.drawable.xup_black, R.drawable.xup_black, R.drawable.xup_black_circle),
    HUMBOLDT_FOREST         (LegacyDeviceColor.HUMBOLDT_FOREST,         R.drawable.xup_forest, R.drawable.xup_forest, R.drawable.xup_forest_circle),
    HUMBOLDT_LAGOON         (LegacyDeviceColor.HUMBOLDT_LAGOON,         R.drawable.xup_lagoon, R.drawable.xup_lagoon, R.drawable.xup_lagoon_circle),
    HUMBOLDT_ULTRAVIOLET    (LegacyDeviceColor.HUMBOLDT_ULTRAVIOLET,    R.drawable.xup_ultraviolet, R.drawable.xup_ultraviolet, R.drawable.xup_ultraviolet_circle),
    HUMBOLDT_SUNSET         (LegacyDeviceColor.HUMBOLDT_SUNSET,         R.drawable.xup_sunset, R.drawable.xup_sunset, R.drawable.xup_sunset_circle),
    HUMBOLDT_SEASHELL       (LegacyDeviceColor.HUMBOLDT_SEASHELL,       R.drawable.xup_seashell, R.drawable.xup_seashell, R.drawable.xup_seashell_circle),
    HUMBOLDT_DENIM          (LegacyDeviceColor.HUMBOLDT_DENIM,          R.drawable.xup_denim, R.drawable.xup_denim, R.drawable.xup_denim_circle),
    HUMBOLDT_CLOUD          (LegacyDeviceColor.HUMBOLDT_CLOUD,          R.drawable.xup_cloud, R.drawable.xup_cloud, R.drawable.xup_cloud_circle),

    /**
     * From here entries carry CPP colors instead of legacy colors. The lookups compare only the
     * numeric code, whichever family a color comes from.
     */
    BROOKLYN_PALE_GREY      (CPPDeviceColor.BROOKLYN_PALE_GREY,         R.drawable.ic_vector_big_white, R.drawable.ic_vector_big_white, R.drawable.ic_top_white),
    BROOKLYN_SUPER_LEMON    (CPPDeviceColor.BROOKLYN_SUPER_LEMON,       R.drawable.ic_vector_big_yellow, R.drawable.ic_vector_big_yellow, R.drawable.ic_top_yellow),
    BROOKLYN_DEEP_SEA       (CPPDeviceColor.BROOKLYN_DEEP_SEA,          R.drawable.ic_vector_big_green, R.drawable.ic_vector_big_green, R.drawable.ic_top_green),
    BROOKLYN_TIBETAN_RED    (CPPDeviceColor.BROOKLYN_TIBETAN_RED,       R.drawable.ic_vector_big_red, R.drawable.ic_vector_big_red, R.drawable.ic_top_red),
    BROOKLYN_TRUE_BLUE      (CPPDeviceColor.BROOKLYN_TRUE_BLUE,         R.drawable.ic_vector_big_blue, R.drawable.ic_vector_big_blue, R.drawable.ic_top_blue),
    BROOKLYN_GRAPHITE       (CPPDeviceColor.BROOKLYN_GRAPHITE,          R.drawable.ic_vector_big_black, R.drawable.ic_vector_big_black, R.drawable.ic_top_black),

    /**
     * Manhattan entries use the same six drawable sets as the Brooklyn entries, color for color.
     */
    MANHATTAN_PALE_GREY     (CPPDeviceColor.MANHATTAN_PALE_GREY,        R.drawable.ic_vector_big_white, R.drawable.ic_vector_big_white, R.drawable.ic_top_white),
    MANHATTAN_SUPER_LEMON   (CPPDeviceColor.MANHATTAN_SUPER_LEMON,      R.drawable.ic_vector_big_yellow, R.drawable.ic_vector_big_yellow, R.drawable.ic_top_yellow),
    MANHATTAN_DEEP_SEA      (CPPDeviceColor.MANHATTAN_DEEP_SEA,         R.drawable.ic_vector_big_green, R.drawable.ic_vector_big_green, R.drawable.ic_top_green),
    MANHATTAN_TIBETAN_RED   (CPPDeviceColor.MANHATTAN_TIBETAN_RED,      R.drawable.ic_vector_big_red, R.drawable.ic_vector_big_red, R.drawable.ic_top_red),
    MANHATTAN_TRUE_BLUE     (CPPDeviceColor.MANHATTAN_TRUE_BLUE,        R.drawable.ic_vector_big_blue, R.drawable.ic_vector_big_blue, R.drawable.ic_top_blue),
    MANHATTAN_GRAPHITE      (CPPDeviceColor.MANHATTAN_GRAPHITE,         R.drawable.ic_vector_big_black, R.drawable.ic_vector_big_black, R.drawable.ic_top_black),

    /**
     * Motor City entries have separate large, small and dot drawables, unlike the CPP entries that
     * follow.
     */
    MOTOR_CITY_BLACK        (CPPDeviceColor.MOTOR_CITY_BLACK,         R.drawable.motorcity_425_ue_party_up, R.drawable.motorcity_425_ue_party_up_drawer, R.drawable.motorcity_425_ue_party_up_circle),
    MOTOR_CITY_WHITE        (CPPDeviceColor.MOTOR_CITY_WHITE,         R.drawable.motorcity_43c_ue_party_up, R.drawable.motorcity_43c_ue_party_up_drawer, R.drawable.motorcity_43c_ue_party_up_circle),

    /**
     * Puccini, Chopin and the plus entries below each repeat one drawable for both the large and
     * the small id.
     */
    PUCCINI_CHARCOAL_BLACK  (CPPDeviceColor.PUCCINI_CHARCOAL_BLACK,      R.drawable.xup_puccini_chacoal_black, R.drawable.xup_puccini_chacoal_black, R.drawable.motorcity_425_ue_party_up_circle),
    PUCCINI_COTTON_WHITE    (CPPDeviceColor.PUCCINI_COTTON_WHITE,        R.drawable.xup_puccini_cotton_white, R.drawable.xup_puccini_cotton_white, R.drawable.xup_puccini_cotton_white_top),
    PUCCINI_DEEP_GREEN      (CPPDeviceColor.PUCCINI_DEEP_GREEN,          R.drawable.xup_puccini_deep_green, R.drawable.xup_puccini_deep_green, R.drawable.xup_puccini_deep_green_top),


    CHOPIN_CHARCOAL_BLACK   (CPPDeviceColor.CHOPIN_CHARCOAL_BLACK,       R.drawable.xup_chopin_black,    R.drawable.xup_chopin_black,    R.drawable.xup_chopin_black_top),
    CHOPIN_COBLAT_BLUE      (CPPDeviceColor.CHOPIN_COBLAT_BLUE,          R.drawable.xup_chopin_blue,     R.drawable.xup_chopin_blue,     R.drawable.xup_chopin_blue_top),
    CHOPIN_RASPBERRY        (CPPDeviceColor.CHOPIN_RASPBERRY,            R.drawable.xup_chopin_red,      R.drawable.xup_chopin_red,      R.drawable.xup_chopin_red_top),
    CHOPIN_LILAC            (CPPDeviceColor.CHOPIN_LILAC,                R.drawable.xup_chopin_purple,   R.drawable.xup_chopin_purple,   R.drawable.xup_chopin_purple_top),
    CHOPIN_WHITE_SKU        (CPPDeviceColor.CHOPIN_WHITE_SKU,            R.drawable.xup_chopin_white,    R.drawable.xup_chopin_white,    R.drawable.xup_chopin_white_top),


    /**
     * Only the charcoal-black entry is a device-type default: getDeviceDefaultImage maps
     * HumboldtPlus to HUM_PLUS_CHARCOAL_BLACK_WHITE.
     */
    HUM_PLUS_CHARCOAL_BLACK_WHITE(CPPDeviceColor.HUM_PLUS_CHARCOAL_BLACK_WHITE, R.drawable.xup_humplus_black, R.drawable.xup_humplus_black, R.drawable.xup_humplus_black_top),
    HUM_PLUS_COTTON_WHITE_LIPSTICK_RED(CPPDeviceColor.HUM_PLUS_COTTON_WHITE_LIPSTICK_RED, R.drawable.xup_humplus_black, R.drawable.xup_humplus_black, R.drawable.xup_humplus_black_top),
    HUM_PLUS_MIDNIGHT_BLUE_TURQUOISE(CPPDeviceColor.HUM_PLUS_MIDNIGHT_BLUE_TURQUOISE, R.drawable.xup_humplus_blue, R.drawable.xup_humplus_blue, R.drawable.xup_humplus_blue_top),
    HUM_PLUS_RASPBERRY_HOT_RED(CPPDeviceColor.HUM_PLUS_RASPBERRY_HOT_RED, R.drawable.xup_humplus_red, R.drawable.xup_humplus_red, R.drawable.xup_humplus_red_top),
    HUM_PLUS_LILAC_LIME(CPPDeviceColor.HUM_PLUS_LILAC_LIME, R.drawable.xup_humplus_lilac, R.drawable.xup_humplus_lilac, R.drawable.xup_humplus_lilac_top),


    /**
     * Likewise, getDeviceDefaultImage maps MendocinoPlus to MEN_PLUS_CHARCOAL_BLACK_WHITE.
     */
    MEN_PLUS_CHARCOAL_BLACK_WHITE(CPPDeviceColor.MEN_PLUS_CHARCOAL_BLACK_WHITE, R.drawable.xup_menplus_black, R.drawable.xup_menplus_black, R.drawable.xup_menplus_black_top),
    MEN_PLUS_COTTON_WHITE_LIPSTICK_RED(CPPDeviceColor.MEN_PLUS_COTTON_WHITE_LIPSTICK_RED, R.drawable.xup_menplus_black, R.drawable.xup_menplus_black, R.drawable.xup_menplus_black_top),
    MEN_PLUS_MIDNIGHT_BLUE_TURQUOISE(CPPDeviceColor.MEN_PLUS_MIDNIGHT_BLUE_TURQUOISE, R.drawable.xup_menplus_blue, R.drawable.xup_menplus_blue, R.drawable.xup_menplus_blue_top),
    MEN_PLUS_RASPBERRY_HOT_RED(CPPDeviceColor.MEN_PLUS_RASPBERRY_HOT_RED, R.drawable.xup_menplus_red, R.drawable.xup_menplus_red, R.drawable.xup_menplus_red_top),
    MEN_PLUS_LILAC_LIME(CPPDeviceColor.MEN_PLUS_LILAC_LIME, R.drawable.xup_menplus_lilac, R.drawable.xup_menplus_lilac, R.drawable.xup_menplus_lilac_top),




    /**
     * Fallback for both getDeviceImage overloads when no code matches, and the entry returned for
     * DeviceType.Unknown. It shows the Titus peat-monster drawables. Because it is the last entry,
     * a code scan reaches it only if no earlier entry carries the same code.
     */
    UNKNOWN                 (LegacyDeviceColor.UNKNOWN_COLOUR,          R.drawable.titus_3f_ue_party_up,  R.drawable.titus_3f_ue_party_up_drawer,  R.drawable.titus_3f_ue_party_up_circle);

    companion object {
        /**
         * Returned by the resource-id lookups when no entry matches. Android never assigns 0 to a
         * real resource, so callers can test for it before loading a drawable.
         */
        const val NO_RESOURCE_ID: Int = 0

        @JvmStatic
        fun getDeviceImage(color: IDeviceColor): XupDeviceImages {
            // Matching is by code, not by identity. find returns the first hit in declaration
            // order, so a code shared by two entries always resolves to the earlier one. values()
            // builds a fresh array, and the scan is linear on every call.
            return values().find { it.color.code == color.code } ?: UNKNOWN
        }

        /**
         * Runs the same search as the overload above, for a caller that holds only the raw code. A
         * code that no entry carries yields UNKNOWN, never null.
         */
        @JvmStatic
        fun getDeviceImage(colorCode: Int): XupDeviceImages {
            return values().find { it.color.code == colorCode } ?: UNKNOWN
        }

        /**
         * Chooses one fixed entry for each listed device type without using any color code. The
         * return type is nullable because device types not named in the when get null rather than
         * UNKNOWN.
         */
        @JvmStatic
        fun getDeviceDefaultImage(type: DeviceType): XupDeviceImages? {
            return when (type) {
                // Variants of one family share a default. Mendocino and MendocinoCR both map to
                // MENDOCINO_NIGHT, and MotorCity and MotorCityPlus both map to MOTOR_CITY_BLACK
                // further down.
                DeviceType.Mendocino, DeviceType.MendocinoCR -> MENDOCINO_NIGHT
                DeviceType.MendocinoPlus -> MEN_PLUS_CHARCOAL_BLACK_WHITE
                DeviceType.Humboldt -> HUMBOLDT_NIGHT
                DeviceType.HumboldtPlus -> HUM_PLUS_CHARCOAL_BLACK_WHITE
                DeviceType.Kora -> KORA_BLACK
                DeviceType.Titus -> TITUS_PEAT_MONSTER
                DeviceType.Maximus -> MAXIMUS_PEAT_MONSTER
                DeviceType.MotorCity, DeviceType.MotorCityPlus -> MOTOR_CITY_BLACK
                DeviceType.Puccini -> PUCCINI_CHARCOAL_BLACK
                DeviceType.Chopin -> CHOPIN_CHARCOAL_BLACK
                // Only DeviceType.Unknown maps to UNKNOWN. Any other unlisted type falls through
                // to the else branch and returns null, so callers need a null check.
                DeviceType.Unknown -> UNKNOWN
                else -> null
            }
        }

        /**
         * Unlike getDeviceImage, a miss here does not fall back to UNKNOWN's drawable. An
         * unmatched code gives NO_RESOURCE_ID (0), and the caller decides what to show.
         */
        @JvmStatic
        fun getPartyUpDeviceLargeImageResId(colorCode: Int): Int {
            // The safe call stops at a missing entry, and the elvis operator supplies 0. A
            // matching entry always yields its non-null Int id.
            return values().find { it.color.code == colorCode }?.xupLargeResId ?: NO_RESOURCE_ID
        }

        /**
         * Runs the same first-match scan as the large lookup but returns the small drawable. For
         * many entries, such as MENDOCINO_NIGHT, this is the same id as the large one.
         */
        @JvmStatic
        fun getPartyUpDeviceSmallImageResId(colorCode: Int): Int {
            return values().find { it.color.code == colorCode }?.xupSmallResId ?: NO_RESOURCE_ID
        }

        /**
         * Returns the dot drawable of the first entry with this code, or NO_RESOURCE_ID (0) when
         * no entry matches. Like the other two resource-id lookups, it never falls back to
         * UNKNOWN.
         */
        @JvmStatic
        fun getPartyUpDeviceDotImageResId(colorCode: Int): Int {
            return values().find { it.color.code == colorCode }?.xupDotResId ?: NO_RESOURCE_ID
        }
    }
}
