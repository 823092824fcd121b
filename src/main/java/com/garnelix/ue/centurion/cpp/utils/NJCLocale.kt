/*
 * Maps Java locales, device language codes and display names onto a small fixed set of NJCLocale
 * values, falling back to US English whenever nothing matches. Each device-facing method chooses
 * between two paths: the AVS locale path when the AVS feature version reaches the minimum for
 * SET_LOCALE, and the earcon language path otherwise. getApiToUse reads the raw language code from
 * the device, and getCurrentLocale turns that code into an NJCLocale. Both must make the same
 * branch choice, so the code is read and decoded with the same scheme.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.cpp.device.AVSLocale
import com.garnelix.ue.centurion.cpp.device.EarconLanguage
import com.garnelix.ue.centurion.cpp.device.ICPPDevice
import com.garnelix.ue.centurion.cpp.feature.Features

import io.reactivex.Single

import java.util.Locale

/**
 * The class has no equals override, so comparisons go by id or by the shared companion instances.
 */
class NJCLocale(val id: Int, val displayName: String) {

    companion object {
        private const val ID_US_ENGLISH = 1
        private const val ID_UK_ENGLISH = 2
        private const val ID_GERMAN = 3
        private const val ID_AUS_ENGLISH = 4
        private const val ID_NZ_ENGLISH = 5
        private const val ID_FRENCH = 6

        val defaultLocale = NJCLocale(ID_US_ENGLISH, "English - US")
        val UK = NJCLocale(ID_UK_ENGLISH, "English - UK")
        val GERMAN = NJCLocale(ID_GERMAN, "Deutsch")
        val AUS = NJCLocale(ID_AUS_ENGLISH, "English - AUS/NZ")
        /**
         * AUS and NZ share one display name, so the name list shows it only once, and
         * fromDisplayName always resolves it to AUS.
         */
        val NZ = NJCLocale(ID_NZ_ENGLISH, "English - AUS/NZ")
        val FR = NJCLocale(ID_FRENCH, "French")

        /**
         * Keyed by BCP 47 tags, for example "en-US" from Locale.US. Insertion order decides which
         * entry fromDisplayName hits first.
         */
        private var allLocales = linkedMapOf<String, NJCLocale>().apply {
            put(Locale.US.toLanguageTag(), defaultLocale)
            put(Locale.UK.toLanguageTag(), UK)
            put(Locale.GERMANY.toLanguageTag(), GERMAN)
            put("en-AU", AUS)
            put("en-NZ", NZ)
            put(Locale.FRANCE.toLanguageTag(), FR)
        }

        /**
         * Returns display names with duplicates removed, in order of first appearance. The feature
         * version comes from getFeatureVersion, which yields -1 when the feature is unsupported.
         */
        fun getSupportedLocaleNames(device: ICPPDevice): ArrayList<String> {
            val names = arrayListOf<String>()
            if (isAVSLocaleFeatureSupported(device)) {
                AVSLocale.getSupportedLocales(CPPUtils.getFeatureVersion(device, Features.AVS.id))
                    .forEach { locale ->
                        val njcLocale = AVSLocale.getNJCLocaleFromAVSLocaleId(locale.locale)
                        if (!names.contains(njcLocale.displayName)) {
                            names.add(njcLocale.displayName)
                        }
                    }
            } else {
                EarconLanguage.getSupportedLocales(CPPUtils.getFeatureVersion(device, Features.Earcon.id))
                    .forEach { earconSupport ->
                        val locale = EarconLanguage.getNJCLocaleFromEarconLocaleId(earconSupport.first)
                        if (!names.contains(locale.displayName)) {
                            names.add(locale.displayName)
                        }
                    }
            }
            return names
        }

        /**
         * Matches the whole tag, so "en-CA" or a bare "en" falls back to the US default.
         */
        fun getLocale(locale: Locale): NJCLocale {
            return if (allLocales.containsKey(locale.toLanguageTag())) {
                allLocales[locale.toLanguageTag()]!!
            } else {
                this.defaultLocale
            }
        }

        fun isAustraliaLocale(locale: NJCLocale): Boolean {
            return locale.id == ID_AUS_ENGLISH
        }

        fun isNewzealandLocale(locale: NJCLocale): Boolean {
            return locale.id == ID_NZ_ENGLISH
        }

        /**
         * Compares names case-insensitively and returns the first match in map order, or
         * defaultLocale when none matches.
         */
        fun fromDisplayName(displayName: String): NJCLocale {
            allLocales.values.forEach { locale ->
                if (locale.displayName.equals(displayName, true)) {
                    return locale
                }
            }
            return defaultLocale
        }

        /**
         * Returns the raw code that getCurrentLocale expects. On the non-AVS path, the device must
         * also be a Device, or the cast throws.
         */
        fun getApiToUse(device: ICPPDevice): Single<Int> {
            return if (isAVSLocaleFeatureSupported(device)) {
                device.getAVSLocale()
            } else {
                (device as Device).getLanguage().map { it.code }
            }
        }

        /**
         * languageId must not be null, or !! throws. toByte keeps only the low 8 bits, so a code
         * of 257 is decoded as 1.
         */
        fun getCurrentLocale(languageId: Int?, device: ICPPDevice): NJCLocale {
            return if (isAVSLocaleFeatureSupported(device)) {
                val cppLocale = AVSLocale.getNJCLocaleFromAVSLocaleId(
                    AVSLocale.fromCode(languageId!!.toByte())
                )
                cppLocale
            } else {
                EarconLanguage.getNJCLocaleFromEarconLocaleId(
                    EarconLanguage.fromCode(languageId!!.toByte())
                )
            }
        }

        /**
         * The AVS feature must be present in the mapper, since a null result makes !! throw. Every
         * device-facing method here depends on this check.
         */
        private fun isAVSLocaleFeatureSupported(device: ICPPDevice): Boolean {
            val feature = device.featureMapper.getFeature(Features.AVS.id)
            val CPPVersion = feature!!.version
            return Features.AVS.Functions.SET_LOCALE.minSupportedVersion <= CPPVersion
        }
    }
}
