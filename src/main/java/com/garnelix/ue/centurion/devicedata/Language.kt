/*
 * Pairs numeric language codes with two-letter language tags, and both lookups fall back to
 * UNKNOWN.
 */
package com.garnelix.ue.centurion.devicedata

enum class Language(val code: Int, val language: String) {
    ENGLISH(0, "en"),
    FRENCH(1, "fr"),
    SPANISH(2, "es"),
    GERMAN(3, "de"),
    CHINESE(4, "zh"),
    RUSSIAN(5, "ru"),
    ITALIAN(6, "it"),
    JAPANESE(7, "ja"),
    DUTCH(8, "nl"),
    ENGLISH_UK(9, "en"),
    UNKNOWN(0xFF, "");

    companion object {
        fun getByCode(code: Int) =
                Language.values().find { it.code == code } ?: UNKNOWN

        /**
         * ENGLISH and ENGLISH_UK share "en", so "en" always returns ENGLISH, the first match.
         */
        fun getByCountry(name: String) =
                Language.values().find { it.language == name } ?: UNKNOWN

        /**
         * Drops the last constant and so relies on UNKNOWN staying declared last: of the 11
         * constants it returns the first 10.
         */
        fun allLanguages() : Array<Language> {
            return Language.values().copyOfRange(0, Language.values().size - 1)
        }
    }
}
