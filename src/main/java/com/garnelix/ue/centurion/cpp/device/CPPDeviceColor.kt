/*
 * Maps the numeric colour codes reported for each speaker model to named variants, each tied to
 * the DeviceType it belongs to. Callers resolve a raw code back to a variant through fromCode.
 * Codes run in blocks per model, contiguous for Brooklyn and Manhattan (256 to 267) and with gaps
 * elsewhere.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.devicedata.IDeviceColor

/**
 * Each entry implements IDeviceColor by exposing its wire code and owning device type as
 * constructor properties.
 */
enum class CPPDeviceColor(
    override val code: Int,
    override val type: DeviceType
) : IDeviceColor {
    BROOKLYN_PALE_GREY(256, DeviceType.Brooklyn),
    BROOKLYN_SUPER_LEMON(257, DeviceType.Brooklyn),
    BROOKLYN_DEEP_SEA(258, DeviceType.Brooklyn),
    BROOKLYN_TIBETAN_RED(259, DeviceType.Brooklyn),
    BROOKLYN_TRUE_BLUE(260, DeviceType.Brooklyn),
    BROOKLYN_GRAPHITE(261, DeviceType.Brooklyn),

    MANHATTAN_PALE_GREY(262, DeviceType.Manhattan),
    MANHATTAN_SUPER_LEMON(263, DeviceType.Manhattan),
    MANHATTAN_DEEP_SEA(264, DeviceType.Manhattan),
    MANHATTAN_TIBETAN_RED(265, DeviceType.Manhattan),
    MANHATTAN_TRUE_BLUE(266, DeviceType.Manhattan),
    MANHATTAN_GRAPHITE(267, DeviceType.Manhattan),

    /**
     * MotorCity codes are not consecutive (1061, 1068, 1084), so a code between them resolves to
     * UNKNOWN.
     */
    MOTOR_CITY_BLACK(1061, DeviceType.MotorCity),
    MOTOR_CITY_BLUE(1068, DeviceType.MotorCity),
    MOTOR_CITY_WHITE(1084, DeviceType.MotorCity),

    PUCCINI_CHARCOAL_BLACK(1085, DeviceType.Puccini),
    PUCCINI_COTTON_WHITE(1086, DeviceType.Puccini),
    PUCCINI_DEEP_GREEN(1087, DeviceType.Puccini),

    CHOPIN_CHARCOAL_BLACK(1088, DeviceType.Chopin),
    CHOPIN_COBLAT_BLUE(1089, DeviceType.Chopin),
    CHOPIN_RASPBERRY(1090, DeviceType.Chopin),
    CHOPIN_LILAC(1091, DeviceType.Chopin),
    CHOPIN_WHITE_SKU(1092, DeviceType.Chopin),

    HUM_PLUS_CHARCOAL_BLACK_WHITE(1109, DeviceType.HumboldtPlus),
    HUM_PLUS_COTTON_WHITE_LIPSTICK_RED(1110, DeviceType.HumboldtPlus),
    HUM_PLUS_MIDNIGHT_BLUE_TURQUOISE(1111, DeviceType.HumboldtPlus),
    HUM_PLUS_RASPBERRY_HOT_RED(1112, DeviceType.HumboldtPlus),
    HUM_PLUS_LILAC_LIME(1113, DeviceType.HumboldtPlus),

    MEN_PLUS_CHARCOAL_BLACK_WHITE(1130, DeviceType.MendocinoPlus),
    MEN_PLUS_COTTON_WHITE_LIPSTICK_RED(1131, DeviceType.MendocinoPlus),
    MEN_PLUS_MIDNIGHT_BLUE_TURQUOISE(1132, DeviceType.MendocinoPlus),
    MEN_PLUS_RASPBERRY_HOT_RED(1133, DeviceType.MendocinoPlus),
    MEN_PLUS_LILAC_LIME(1134, DeviceType.MendocinoPlus),

    /**
     * Fallback entry. Its code -1 means fromCode(-1) also finds this entry directly.
     */
    UNKNOWN(-1, DeviceType.Unknown);

    companion object {
        /**
         * Linear scan in declaration order that returns the first entry with a matching code, so a
         * duplicated code would resolve to the earlier entry. For example, 1110 gives
         * HUM_PLUS_COTTON_WHITE_LIPSTICK_RED and 1100 falls through to UNKNOWN.
         */
        fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
