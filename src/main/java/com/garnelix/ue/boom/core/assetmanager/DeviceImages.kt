/*
 * Maps each known device color to the drawable image shown for it, using a fixed enum table whose
 * entries pair an IDeviceColor with an Android drawable resource ID. The earlier groups take their
 * colors from LegacyDeviceColor, and the groups from BROOKLYN_PALE_GREY onward take them from
 * CPPDeviceColor. The lookup treats both sources alike. The two companion lookups scan the entries
 * in declaration order and compare only the numeric color code, so a color object and its raw code
 * find the same entry. A color with no entry yields null rather than an exception.
 */
package com.garnelix.ue.boom.core.assetmanager

import com.garnelix.ue.boom.core.R
import com.garnelix.ue.centurion.cpp.device.CPPDeviceColor
import com.garnelix.ue.centurion.devicedata.IDeviceColor
import com.garnelix.ue.centurion.legacy.devicedata.LegacyDeviceColor
import kotlin.jvm.JvmStatic

/**
 * Both properties are read-only vals set once per entry, so an entry never changes after the enum
 * class is initialized.
 */
enum class DeviceImages(val color: IDeviceColor, val drawableResId: Int) {

    //Kora
    KORA_WHITE(color = LegacyDeviceColor.KORA_WHITE, drawableResId = R.drawable.speaker_0x03),
    /**
     * Entry names mirror the color constant names, but the lookup never reads names and compares
     * only color.code. Renaming an entry does not change which color finds it, while pointing it
     * at a different color does.
     */
    KORA_PINK(color = LegacyDeviceColor.KORA_PINK, drawableResId = R.drawable.speaker_0x04),
    KORA_RED(color = LegacyDeviceColor.KORA_RED, drawableResId = R.drawable.speaker_0x05),
    KORA_BLUE(color = LegacyDeviceColor.KORA_BLUE, drawableResId = R.drawable.speaker_0x06),
    KORA_BLACK(color = LegacyDeviceColor.KORA_BLACK, drawableResId = R.drawable.speaker_0x07),
    KORA_MOSS(color = LegacyDeviceColor.KORA_MOSS, drawableResId = R.drawable.speaker_0x08),
    KORA_BLUE_STEEL(
        color = LegacyDeviceColor.KORA_BLUE_STEEL,
        drawableResId = R.drawable.speaker_0x1b
    ),
    KORA_AQUA(color = LegacyDeviceColor.KORA_AQUA, drawableResId = R.drawable.speaker_0x1d),
    KORA_CITRUS(color = LegacyDeviceColor.KORA_CITRUS, drawableResId = R.drawable.speaker_0x1e),
    KORA_ORCHID(color = LegacyDeviceColor.KORA_ORCHID, drawableResId = R.drawable.speaker_0x1f),

    //Titus:
    TITUS_BLACK_BLACK_BLUE(
        color = LegacyDeviceColor.TITUS_BLACK_BLACK_BLUE,
        drawableResId = R.drawable.speaker_0x30
    ),
    TITUS_BLUE_BLUE_RED(
        color = LegacyDeviceColor.TITUS_BLUE_BLUE_RED,
        drawableResId = R.drawable.speaker_0x31
    ),
    TITUS_RED_RED_WHITE(
        color = LegacyDeviceColor.TITUS_RED_RED_WHITE,
        drawableResId = R.drawable.speaker_0x32
    ),
    TITUS_PURPLE_PURPLE_BLUE(
        color = LegacyDeviceColor.TITUS_PURPLE_PURPLE_BLUE,
        drawableResId = R.drawable.speaker_0x33
    ),
    TITUS_PEAT_MONSTER(
        color = LegacyDeviceColor.TITUS_PEAT_MONSTER,
        drawableResId = R.drawable.speaker_0x3f
    ),

    //Maximus
    MAXIMUS_BLACK_BLACK_WHITE(

        color = LegacyDeviceColor.MAXIMUS_BLACK_BLACK_WHITE,
        drawableResId = R.drawable.speaker_0x60
    ),
    /**
     * Each drawableResId is an R.drawable field resolved when the app is built. Removing or
     * renaming the drawable resource therefore breaks compilation of this table instead of failing
     * at run time.
     */
    MAXIMUS_WHITE_WHITE_BLACK(
        color = LegacyDeviceColor.MAXIMUS_WHITE_WHITE_BLACK,
        drawableResId = R.drawable.speaker_0x61
    ),
    MAXIMUS_TEAL_GREEN_YELLOW(
        color = LegacyDeviceColor.MAXIMUS_TEAL_GREEN_YELLOW,
        drawableResId = R.drawable.speaker_0x62
    ),
    MAXIMUS_VIOLET_ORANGE_YELLOW(
        color = LegacyDeviceColor.MAXIMUS_VIOLET_ORANGE_YELLOW,
        drawableResId = R.drawable.speaker_0x63
    ),
    MAXIMUS_RED_PINK_BLUE(
        color = LegacyDeviceColor.MAXIMUS_RED_PINK_BLUE,
        drawableResId = R.drawable.speaker_0x64
    ),
    MAXIMUS_BLUE_TEAL_RED(
        color = LegacyDeviceColor.MAXIMUS_BLUE_TEAL_RED,
        drawableResId = R.drawable.speaker_0x65
    ),
    MAXIMUS_PURPLE_BLACK_WHITE(
        color = LegacyDeviceColor.MAXIMUS_PURPLE_BLACK_WHITE,
        drawableResId = R.drawable.speaker_0x66
    ),
    MAXIMUS_PEAT_MONSTER(
        color = LegacyDeviceColor.MAXIMUS_PEAT_MONSTER,
        drawableResId = R.drawable.speaker_0x82
    ),

    //Mendocino
    MENDOCINO_NIGHT(
        color = LegacyDeviceColor.MENDOCINO_NIGHT,
        drawableResId = R.drawable.speaker_0x110
    ),
    MENDOCINO_FOREST(
        color = LegacyDeviceColor.MENDOCINO_FOREST,
        drawableResId = R.drawable.speaker_0x111
    ),
    MENDOCINO_LAGOON(
        color = LegacyDeviceColor.MENDOCINO_LAGOON,
        drawableResId = R.drawable.speaker_0x112
    ),
    MENDOCINO_ULTRAVIOLET(
        color = LegacyDeviceColor.MENDOCINO_ULTRAVIOLET,
        drawableResId = R.drawable.speaker_0x113
    ),
    MENDOCINO_SUNSET(
        color = LegacyDeviceColor.MENDOCINO_SUNSET,
        drawableResId = R.drawable.speaker_0x114
    ),
    MENDOCINO_SEASHELL(
        color = LegacyDeviceColor.MENDOCINO_SEASHELL,
        drawableResId = R.drawable.speaker_0x115
    ),
    MENDOCINO_DENIM(
        color = LegacyDeviceColor.MENDOCINO_DENIM,
        drawableResId = R.drawable.speaker_0x11c
    ),
    MENDOCINO_CLOUD(
        color = LegacyDeviceColor.MENDOCINO_CLOUD,
        drawableResId = R.drawable.speaker_0x11d
    ),

    //Humboldt
    HUMBOLDT_NIGHT(
        color = LegacyDeviceColor.HUMBOLDT_NIGHT,
        drawableResId = R.drawable.speaker_0x116
    ),
    HUMBOLDT_FOREST(
        color = LegacyDeviceColor.HUMBOLDT_FOREST,
        drawableResId = R.drawable.speaker_0x117
    ),
    HUMBOLDT_LAGOON(
        color = LegacyDeviceColor.HUMBOLDT_LAGOON,
        drawableResId = R.drawable.speaker_0x118
    ),
    HUMBOLDT_ULTRAVIOLET(
        color = LegacyDeviceColor.HUMBOLDT_ULTRAVIOLET,
        drawableResId = R.drawable.speaker_0x119
    ),
    HUMBOLDT_SUNSET(
        color = LegacyDeviceColor.HUMBOLDT_SUNSET,
        drawableResId = R.drawable.speaker_0x11a
    ),
    HUMBOLDT_SEASHELL(
        color = LegacyDeviceColor.HUMBOLDT_SEASHELL,
        drawableResId = R.drawable.speaker_0x11b
    ),
    HUMBOLDT_DENIM(
        color = LegacyDeviceColor.HUMBOLDT_DENIM,
        drawableResId = R.drawable.speaker_0x11e
    ),
    HUMBOLDT_CLOUD(
        color = LegacyDeviceColor.HUMBOLDT_CLOUD,
        drawableResId = R.drawable.speaker_0x11f
    ),

    //Brooklyn
    BROOKLYN_PALE_GREY(
        color = CPPDeviceColor.BROOKLYN_PALE_GREY,
        drawableResId = R.drawable.speaker_full_blast_pale_grey
    ),
    /**
     * From here on the colors are CPPDeviceColor values. Because matching uses the code alone, a
     * CPPDeviceColor reporting the same code as a LegacyDeviceColor above would resolve to the
     * earlier legacy entry.
     */
    BROOKLYN_SUPER_LEMON(
        color = CPPDeviceColor.BROOKLYN_SUPER_LEMON,
        drawableResId = R.drawable.speaker_full_blast_super_lemon
    ),
    BROOKLYN_DEEP_SEA(
        color = CPPDeviceColor.BROOKLYN_DEEP_SEA,
        drawableResId = R.drawable.speaker_full_blast_deep_sea
    ),
    BROOKLYN_TIBETAN_RED(
        color = CPPDeviceColor.BROOKLYN_TIBETAN_RED,
        drawableResId = R.drawable.speaker_full_blast_tibetan_red
    ),
    BROOKLYN_TRUE_BLUE(
        color = CPPDeviceColor.BROOKLYN_TRUE_BLUE,
        drawableResId = R.drawable.speaker_full_blast_true_blue
    ),
    BROOKLYN_GRAPHITE(
        color = CPPDeviceColor.BROOKLYN_GRAPHITE,
        drawableResId = R.drawable.speaker_full_blast_graphite
    ),

    // Manhattan
    MANHATTAN_PALE_GREY(
        color = CPPDeviceColor.MANHATTAN_PALE_GREY,
        drawableResId = R.drawable.speaker_full_mega_blast_pale_grey
    ),
    MANHATTAN_SUPER_LEMON(
        color = CPPDeviceColor.MANHATTAN_SUPER_LEMON,
        drawableResId = R.drawable.speaker_full_mega_blast_super_lemon
    ),
    MANHATTAN_DEEP_SEA(
        color = CPPDeviceColor.MANHATTAN_DEEP_SEA,
        drawableResId = R.drawable.speaker_full_mega_blast_deep_sea
    ),
    MANHATTAN_TIBETAN_RED(
        color = CPPDeviceColor.MANHATTAN_TIBETAN_RED,
        drawableResId = R.drawable.speaker_full_mega_blast_tibetan_red
    ),
    MANHATTAN_TRUE_BLUE(
        color = CPPDeviceColor.MANHATTAN_TRUE_BLUE,
        drawableResId = R.drawable.speaker_full_mega_blast_true_blue
    ),
    MANHATTAN_GRAPHITE(
        color = CPPDeviceColor.MANHATTAN_GRAPHITE,
        drawableResId = R.drawable.speaker_full_mega_blast_graphite
    ),

    //Motor City
    MOTOR_CITY_BLACK(
        color = CPPDeviceColor.MOTOR_CITY_BLACK,
        drawableResId = R.drawable.speaker_0x425
    ),
    MOTOR_CITY_WHITE(
        color = CPPDeviceColor.MOTOR_CITY_WHITE,
        drawableResId = R.drawable.speaker_0x43c
    ),

    //Puccini
    PUCCINI_CHARCOAL_BLACK(
        color = CPPDeviceColor.PUCCINI_CHARCOAL_BLACK,
        drawableResId = R.drawable.speaker_0x43d_black
    ),
    PUCCINI_COTTON_WHITE(
        color = CPPDeviceColor.PUCCINI_COTTON_WHITE,
        drawableResId = R.drawable.speaker_0x43e_white
    ),
    PUCCINI_DEEP_GREEN(
        color = CPPDeviceColor.PUCCINI_DEEP_GREEN,
        drawableResId = R.drawable.speaker_0x43f_green
    ),

    //Chopin
    CHOPIN_CHARCOAL_BLACK(
        color = CPPDeviceColor.CHOPIN_CHARCOAL_BLACK,
        drawableResId = R.drawable.speaker_0x440
    ),
    CHOPIN_COBLAT_BLUE(
        color = CPPDeviceColor.CHOPIN_COBLAT_BLUE,
        drawableResId = R.drawable.speaker_0x441
    ),
    CHOPIN_RASPBERRY(
        color = CPPDeviceColor.CHOPIN_RASPBERRY,
        drawableResId = R.drawable.speaker_0x442
    ),
    CHOPIN_LILAC(
        color = CPPDeviceColor.CHOPIN_LILAC,
        drawableResId = R.drawable.speaker_0x443
    ),
    CHOPIN_WHITE_SKU(
        color = CPPDeviceColor.CHOPIN_WHITE_SKU,
        drawableResId = R.drawable.speaker_0x444
    ),

    // HUM+
    HUM_PLUS_CHARCOAL_BLACK_WHITE(
        color = CPPDeviceColor.HUM_PLUS_CHARCOAL_BLACK_WHITE,
        drawableResId = R.drawable.speaker_0x455
    ),
    HUM_PLUS_COTTON_WHITE_LIPSTICK_RED(
        color = CPPDeviceColor.HUM_PLUS_COTTON_WHITE_LIPSTICK_RED,
        drawableResId = R.drawable.speaker_0x455
    ),
    HUM_PLUS_MIDNIGHT_BLUE_TURQUOISE(
        color = CPPDeviceColor.HUM_PLUS_MIDNIGHT_BLUE_TURQUOISE,
        drawableResId = R.drawable.speaker_0x457
    ),
    HUM_PLUS_RASPBERRY_HOT_RED(
        color = CPPDeviceColor.HUM_PLUS_RASPBERRY_HOT_RED,
        drawableResId = R.drawable.speaker_0x458
    ),
    HUM_PLUS_LILAC_LIME(
        color = CPPDeviceColor.HUM_PLUS_LILAC_LIME,
        drawableResId = R.drawable.speaker_0x459
    ),

    // MEN+
    MEN_PLUS_CHARCOAL_BLACK_WHITE(
        color = CPPDeviceColor.MEN_PLUS_CHARCOAL_BLACK_WHITE,
        drawableResId = R.drawable.speaker_0x46a
    ),
    MEN_PLUS_COTTON_WHITE_LIPSTICK_RED(
        color = CPPDeviceColor.MEN_PLUS_COTTON_WHITE_LIPSTICK_RED,
        drawableResId = R.drawable.speaker_0x46a
    ),
    MEN_PLUS_MIDNIGHT_BLUE_TURQUOISE(
        color = CPPDeviceColor.MEN_PLUS_MIDNIGHT_BLUE_TURQUOISE,
        drawableResId = R.drawable.speaker_0x46c
    ),
    MEN_PLUS_RASPBERRY_HOT_RED(
        color = CPPDeviceColor.MEN_PLUS_RASPBERRY_HOT_RED,
        drawableResId = R.drawable.speaker_0x46d
    ),
    MEN_PLUS_LILAC_LIME(
        color = CPPDeviceColor.MEN_PLUS_LILAC_LIME,
        drawableResId = R.drawable.speaker_0x46e
    );

    /**
     * Holds the lookups. Neither one caches a map, so each call is a linear scan over all entries.
     */
    companion object {

        /**
         * Android never assigns 0 as a resource ID, so this constant can mark "no drawable" where
         * an Int is required instead of a nullable entry.
         */
        const val NO_RESOURCE_ID = 0

        @JvmStatic
        fun getDeviceImage(color: IDeviceColor): DeviceImages? {
            // Matches by the color's code, not by object identity or type, so any IDeviceColor
            // implementation with a matching code is accepted. For example, passing
            // LegacyDeviceColor.KORA_PINK first checks KORA_WHITE, then returns KORA_PINK unless
            // KORA_WHITE reports the same code.
            values().forEach {
                // values() returns a fresh copy of the entries array on each call, so every lookup
                // allocates once. The first entry whose code matches wins, which makes declaration
                // order decide ties.
                if (it.color.code == color.code) {
                    return it
                }
            }
            // Reached only when no entry matches, for instance a color added to LegacyDeviceColor
            // or CPPDeviceColor without a row here. Callers must handle null.
            return null
        }

        /**
         * Runs the same scan as the overload above, for callers that hold only the raw code. Both
         * overloads give the same result for a color and its code.
         */
        @JvmStatic
        fun getDeviceImage(colorCode: Int): DeviceImages? {
            values().forEach {
                // The comparison is plain Int equality, so any code with no entry, including 0 or
                // a negative number, falls through to null.
                if (it.color.code == colorCode) {
                    return it
                }
            }
            // Null here means the code is unknown to this table. NO_RESOURCE_ID is not substituted
            // automatically, so a caller that needs a drawable ID must map null to it or to a
            // fallback itself.
            return null
        }
    }
}
