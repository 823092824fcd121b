/*
 * Lists the speaker colours, each pairing a numeric code with the DeviceType it belongs to, and
 * implements IDeviceColor. Lookup goes through fromCode, which scans values() in declaration order
 * and returns the first entry whose code matches, or UNKNOWN_COLOUR when none does. No two entries
 * share a code, so the first match is the only match.
 */
package com.garnelix.ue.centurion.legacy.devicedata

import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.devicedata.IDeviceColor
import kotlin.jvm.JvmStatic

/**
 * Legacy device color.
 */
enum class LegacyDeviceColor(override val code: Int, override val type: DeviceType) : IDeviceColor {
    KORA_WHITE(3, DeviceType.Kora),
    KORA_PINK(4, DeviceType.Kora),
    KORA_RED(5, DeviceType.Kora),
    KORA_BLUE(6, DeviceType.Kora),
    KORA_BLACK(7, DeviceType.Kora),
    KORA_MOSS(8, DeviceType.Kora),
    KORA_BONNAROO(9, DeviceType.Kora),
    KORA_BLUE_STEEL(27, DeviceType.Kora),
    KORA_SUPER_HERO(28, DeviceType.Kora),
    KORA_AQUA(29, DeviceType.Kora),
    KORA_CITRUS(30, DeviceType.Kora),
    KORA_ORCHID(31, DeviceType.Kora),
    TITUS_BLACK_BLACK_BLUE(48, DeviceType.Titus),
    TITUS_BLUE_BLUE_RED(49, DeviceType.Titus),
    TITUS_RED_RED_WHITE(50, DeviceType.Titus),
    TITUS_PURPLE_PURPLE_BLUE(51, DeviceType.Titus),
    TITUS_PEAT_MONSTER(63, DeviceType.Titus),
    MAXIMUS_BLACK_BLACK_WHITE(96, DeviceType.Maximus),
    MAXIMUS_WHITE_WHITE_BLACK(97, DeviceType.Maximus),
    MAXIMUS_TEAL_GREEN_YELLOW(98, DeviceType.Maximus),
    MAXIMUS_VIOLET_ORANGE_YELLOW(99, DeviceType.Maximus),
    MAXIMUS_RED_PINK_BLUE(100, DeviceType.Maximus),
    MAXIMUS_BLUE_TEAL_RED(101, DeviceType.Maximus),
    MAXIMUS_PURPLE_BLACK_WHITE(102, DeviceType.Maximus),
    MAXIMUS_PEAT_MONSTER(130, DeviceType.Maximus),
    /**
     * Mendocino and Humboldt codes interleave: Mendocino takes 272–277 and 284–285, while Humboldt
     * takes 278–283 and 286–287. A code's range alone therefore does not tell which device type it
     * belongs to.
     */
    MENDOCINO_NIGHT(272, DeviceType.Mendocino),
    MENDOCINO_FOREST(273, DeviceType.Mendocino),
    MENDOCINO_LAGOON(274, DeviceType.Mendocino),
    MENDOCINO_ULTRAVIOLET(275, DeviceType.Mendocino),
    MENDOCINO_SUNSET(276, DeviceType.Mendocino),
    MENDOCINO_SEASHELL(277, DeviceType.Mendocino),
    MENDOCINO_DENIM(284, DeviceType.Mendocino),
    MENDOCINO_CLOUD(285, DeviceType.Mendocino),
    HUMBOLDT_NIGHT(278, DeviceType.Humboldt),
    HUMBOLDT_FOREST(279, DeviceType.Humboldt),
    HUMBOLDT_LAGOON(280, DeviceType.Humboldt),
    HUMBOLDT_ULTRAVIOLET(281, DeviceType.Humboldt),
    HUMBOLDT_SUNSET(282, DeviceType.Humboldt),
    HUMBOLDT_SEASHELL(283, DeviceType.Humboldt),
    HUMBOLDT_DENIM(286, DeviceType.Humboldt),
    HUMBOLDT_CLOUD(287, DeviceType.Humboldt),
    /**
     * fromCode returns this entry for any unmatched code, and also for -1 itself.
     */
    UNKNOWN_COLOUR(-1, DeviceType.Unknown),
    /**
     * 0XFF is 255; like UNKNOWN_COLOUR it maps to DeviceType.Unknown, but fromCode returns it only
     * for that exact code.
     */
    NO_SPEAKER(0XFF, DeviceType.Unknown);


    companion object {

        /**
         * Finds the color with the given code, or UNKNOWN_COLOUR if there is none.
         */
        @JvmStatic
        fun fromCode(code: Int) : LegacyDeviceColor =
                values().firstOrNull { it.code == code } ?: UNKNOWN_COLOUR
    }
}
