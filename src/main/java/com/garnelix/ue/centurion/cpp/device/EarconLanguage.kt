/*
 * Maps earcon language byte codes to enum values, lists which languages a given Earcon feature
 * version offers, and converts a language to an NJCLocale.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.utils.NJCLocale

/**
 * The language of the speaker's earcons (prompt sounds), for devices without the AVS locale
 * feature. Mirrors AVSLocale.
 */
enum class EarconLanguage(val code: Int) {
    ENGLISH_US(0x00),
    ENGLISH_UK(0x02),
    GERMAN(0x04),
    ENGLISH_AUSNZ(0x06),
    FRENCH(0x07),
    UNKNOWN(-1);

    companion object {
        /**
         * The byte is widened to an Int, so 0x04 gives GERMAN and any code that is not listed,
         * such as 0x01 or 0x03, gives UNKNOWN.
         */
        fun fromCode(code: Byte): EarconLanguage = values().firstOrNull { it.code == code.toInt() } ?: UNKNOWN

        /**
         * Each earcon language with the lowest Earcon feature version that has it.
         */
        private val supported: List<Pair<EarconLanguage, Int>> = listOf(
            ENGLISH_US to 1,
            ENGLISH_UK to 1,
            GERMAN to 1,
            ENGLISH_AUSNZ to 1,
            FRENCH to 1
        )

        /**
         * Version 0 gives an empty list, and version 1 or higher gives all five languages, each
         * still paired with its minimum version.
         */
        fun getSupportedLocales(version: Int): List<Pair<EarconLanguage, Int>> =
            supported.filter { it.second <= version }

        /**
         * ENGLISH_US has no case of its own, so it shares the default locale with UNKNOWN.
         */
        fun getNJCLocaleFromEarconLocaleId(language: EarconLanguage): NJCLocale = when (language) {
            ENGLISH_UK -> NJCLocale.UK
            GERMAN -> NJCLocale.GERMAN
            ENGLISH_AUSNZ -> NJCLocale.AUS
            FRENCH -> NJCLocale.FR
            else -> NJCLocale.defaultLocale
        }
    }
}
