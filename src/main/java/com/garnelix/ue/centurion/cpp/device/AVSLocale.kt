/*
 * Translates between NJCLocale values and byte-coded locale IDs, and gates each locale on a
 * minimum version number. One version-filtered table drives both the forward lookup and the list
 * of supported locales, and every unsupported case falls back to US English.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.utils.NJCLocale

enum class AVSLocale(val code: Int) {
    LOCALE_USA(0x00),
    LOCALE_CANADA(0x01),
    LOCALE_UK(0x02),
    LOCALE_INDIA(0x03),
    LOCALE_GERMANY(0x04),
    LOCALE_JAPAN(0x05),
    LOCALE_AUSNZ(0x06),
    LOCALE_FR(0x07),
    UNKNOWN(-1);

    class LocaleInfo(var locale: AVSLocale, var minSupportedVersion: Int)

    companion object {
        fun fromCode(code: Byte): AVSLocale {
            return values().firstOrNull { it.code == code.toInt() } ?: UNKNOWN
        }

        /**
         * Only these keys can resolve to a non-USA locale; AUS and NZ share LOCALE_AUSNZ but NZ
         * needs version 3.
         */
        private val allowedLanguageMap: Map<NJCLocale, LocaleInfo> = mapOf(
            NJCLocale.defaultLocale to LocaleInfo(LOCALE_USA, 2),
            NJCLocale.UK to LocaleInfo(LOCALE_UK, 2),
            NJCLocale.GERMAN to LocaleInfo(LOCALE_GERMANY, 2),
            NJCLocale.AUS to LocaleInfo(LOCALE_AUSNZ, 2),
            NJCLocale.NZ to LocaleInfo(LOCALE_AUSNZ, 3),
            NJCLocale.FR to LocaleInfo(LOCALE_FR, 3)
        )

        /**
         * With NJCLocale.NZ and version 2, the entry's minimum of 3 exceeds 2, so the result is
         * LOCALE_USA; a locale missing from the map also gets LOCALE_USA.
         */
        fun getLocaleID(locale: NJCLocale, version: Int): AVSLocale {
            val localeInfo = allowedLanguageMap[locale]
            //fallback to en-us if version not supported
            if (localeInfo != null) {
                if(localeInfo.minSupportedVersion <= version) {
                    return localeInfo.locale
                }
            }
            return LOCALE_USA
        }

        /**
         * LOCALE_CANADA, LOCALE_INDIA, LOCALE_JAPAN and UNKNOWN go to the default, and
         * LOCALE_AUSNZ always returns AUS, so NZ is not recovered.
         */
        fun getNJCLocaleFromAVSLocaleId(avsLocale: AVSLocale): NJCLocale {
            return when (avsLocale) {
                LOCALE_USA -> NJCLocale.defaultLocale // Assuming LOCALE_USA maps to US
                LOCALE_GERMANY -> NJCLocale.GERMAN // Assuming LOCALE_GERMANY maps to Germany
                LOCALE_AUSNZ -> NJCLocale.AUS // Assuming LOCALE_AUSNZ maps to Australia/New Zealand
                LOCALE_UK -> NJCLocale.UK
                LOCALE_FR -> NJCLocale.FR
                else -> NJCLocale.defaultLocale // Fallback to a default locale if no match is found
            }
        }

        /**
         * Follows the map's insertion order: version 2 gives USA, UK, Germany and AUS, while
         * version 3 adds NZ and FR, so LOCALE_AUSNZ then appears twice.
         */
        fun getSupportedLocales(version: Int): ArrayList<LocaleInfo> {
            val localeInfoList = ArrayList<LocaleInfo>()
            for(localeInfo in allowedLanguageMap.values){
                if(localeInfo.minSupportedVersion <= version){
                    localeInfoList.add(localeInfo)
                }
            }
            return localeInfoList
        }
    }
}
