/*
 * Looks up the raw audio resource that previews a battery-level announcement in a given language.
 * A singleton holds a two-level table, from language to sound profile to resource id, which the
 * init block fills once through initLanguage and which is only read afterward.
 * fileWithLanguageAndLevel turns a numeric level into a SoundProfile with
 * batteryLevelToSoundProfile and then reads the table, giving null when either key is absent.
 */
package com.garnelix.ue.howhigh.utils

import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.devicedata.SoundProfile
import com.garnelix.ue.centurion.utils.batteryLevelToSoundProfile
import com.garnelix.ue.howhigh.R

object LanguagePreviewHelper {
    /**
     * The outer key is the language and the inner map goes from SoundProfile to a raw resource id.
     * It is written only from init, because initLanguage is private and called nowhere else.
     */
    private val languagePreviewFilesMap = HashMap<Language, Map<SoundProfile, Int>>()

    /**
     * Runs once, on first access to the object, so the table is complete before any lookup. Every
     * registered language gets the same eleven profiles: critical, low, the 20 to 90 steps, and
     * full. Language.UNKNOWN is not registered, so lookups for it return null.
     */
    init {
        // Each language block below has this same shape and differs only in the digit after the
        // leading letter of each resource name.
        initLanguage(Language.ENGLISH,
            SoundProfile.BATTERY_CRITICAL to R.raw.a0critical,
            SoundProfile.BATTERY_LOW to R.raw.a0low,
            SoundProfile.BATTERY_20_PRECENT to R.raw.a020,
            SoundProfile.BATTERY_30_PRECENT to R.raw.a030,
            SoundProfile.BATTERY_40_PRECENT to R.raw.a040,
            SoundProfile.BATTERY_50_PRECENT to R.raw.a050,
            SoundProfile.BATTERY_60_PRECENT to R.raw.a060,
            SoundProfile.BATTERY_70_PRECENT to R.raw.a070,
            SoundProfile.BATTERY_80_PRECENT to R.raw.a080,
            SoundProfile.BATTERY_90_PRECENT to R.raw.a090,
            SoundProfile.BATTERY_100_PRECENT to R.raw.a0full)

        initLanguage(Language.FRENCH,
            SoundProfile.BATTERY_CRITICAL to R.raw.a1critical,
            SoundProfile.BATTERY_LOW to R.raw.a1low,
            SoundProfile.BATTERY_20_PRECENT to R.raw.a120,
            SoundProfile.BATTERY_30_PRECENT to R.raw.a130,
            SoundProfile.BATTERY_40_PRECENT to R.raw.a140,
            SoundProfile.BATTERY_50_PRECENT to R.raw.a150,
            SoundProfile.BATTERY_60_PRECENT to R.raw.a160,
            SoundProfile.BATTERY_70_PRECENT to R.raw.a170,
            SoundProfile.BATTERY_80_PRECENT to R.raw.a180,
            SoundProfile.BATTERY_90_PRECENT to R.raw.a190,
            SoundProfile.BATTERY_100_PRECENT to R.raw.a1full)

        initLanguage(Language.SPANISH,
            SoundProfile.BATTERY_CRITICAL to R.raw.a2critical,
            SoundProfile.BATTERY_LOW to R.raw.a2low,
            SoundProfile.BATTERY_20_PRECENT to R.raw.a220,
            SoundProfile.BATTERY_30_PRECENT to R.raw.a230,
            SoundProfile.BATTERY_40_PRECENT to R.raw.a240,
            SoundProfile.BATTERY_50_PRECENT to R.raw.a250,
            SoundProfile.BATTERY_60_PRECENT to R.raw.a260,
            SoundProfile.BATTERY_70_PRECENT to R.raw.a270,
            SoundProfile.BATTERY_80_PRECENT to R.raw.a280,
            SoundProfile.BATTERY_90_PRECENT to R.raw.a290,
            SoundProfile.BATTERY_100_PRECENT to R.raw.a2full)

        initLanguage(Language.GERMAN,
            SoundProfile.BATTERY_CRITICAL to R.raw.a3critical,
            SoundProfile.BATTERY_LOW to R.raw.a3low,
            SoundProfile.BATTERY_20_PRECENT to R.raw.a320,
            SoundProfile.BATTERY_30_PRECENT to R.raw.a330,
            SoundProfile.BATTERY_40_PRECENT to R.raw.a340,
            SoundProfile.BATTERY_50_PRECENT to R.raw.a350,
            SoundProfile.BATTERY_60_PRECENT to R.raw.a360,
            SoundProfile.BATTERY_70_PRECENT to R.raw.a370,
            SoundProfile.BATTERY_80_PRECENT to R.raw.a380,
            SoundProfile.BATTERY_90_PRECENT to R.raw.a390,
            SoundProfile.BATTERY_100_PRECENT to R.raw.a3full)

        initLanguage(Language.CHINESE,
            SoundProfile.BATTERY_CRITICAL to R.raw.a4critical,
            SoundProfile.BATTERY_LOW to R.raw.a4low,
            SoundProfile.BATTERY_20_PRECENT to R.raw.a420,
            SoundProfile.BATTERY_30_PRECENT to R.raw.a430,
            SoundProfile.BATTERY_40_PRECENT to R.raw.a440,
            SoundProfile.BATTERY_50_PRECENT to R.raw.a450,
            SoundProfile.BATTERY_60_PRECENT to R.raw.a460,
            SoundProfile.BATTERY_70_PRECENT to R.raw.a470,
            SoundProfile.BATTERY_80_PRECENT to R.raw.a480,
            SoundProfile.BATTERY_90_PRECENT to R.raw.a490,
            SoundProfile.BATTERY_100_PRECENT to R.raw.a4full)

        initLanguage(Language.RUSSIAN,
            SoundProfile.BATTERY_CRITICAL to R.raw.a5critical,
            SoundProfile.BATTERY_LOW to R.raw.a5low,
            SoundProfile.BATTERY_20_PRECENT to R.raw.a520,
            SoundProfile.BATTERY_30_PRECENT to R.raw.a530,
            SoundProfile.BATTERY_40_PRECENT to R.raw.a540,
            SoundProfile.BATTERY_50_PRECENT to R.raw.a550,
            SoundProfile.BATTERY_60_PRECENT to R.raw.a560,
            SoundProfile.BATTERY_70_PRECENT to R.raw.a570,
            SoundProfile.BATTERY_80_PRECENT to R.raw.a580,
            SoundProfile.BATTERY_90_PRECENT to R.raw.a590,
            SoundProfile.BATTERY_100_PRECENT to R.raw.a5full)

        initLanguage(Language.ITALIAN,
            SoundProfile.BATTERY_CRITICAL to R.raw.a6critical,
            SoundProfile.BATTERY_LOW to R.raw.a6low,
            SoundProfile.BATTERY_20_PRECENT to R.raw.a620,
            SoundProfile.BATTERY_30_PRECENT to R.raw.a630,
            SoundProfile.BATTERY_40_PRECENT to R.raw.a640,
            SoundProfile.BATTERY_50_PRECENT to R.raw.a650,
            SoundProfile.BATTERY_60_PRECENT to R.raw.a660,
            SoundProfile.BATTERY_70_PRECENT to R.raw.a670,
            SoundProfile.BATTERY_80_PRECENT to R.raw.a680,
            SoundProfile.BATTERY_90_PRECENT to R.raw.a690,
            SoundProfile.BATTERY_100_PRECENT to R.raw.a6full)

        initLanguage(Language.JAPANESE,
            SoundProfile.BATTERY_CRITICAL to R.raw.a7critical,
            SoundProfile.BATTERY_LOW to R.raw.a7low,
            SoundProfile.BATTERY_20_PRECENT to R.raw.a720,
            SoundProfile.BATTERY_30_PRECENT to R.raw.a730,
            SoundProfile.BATTERY_40_PRECENT to R.raw.a740,
            SoundProfile.BATTERY_50_PRECENT to R.raw.a750,
            SoundProfile.BATTERY_60_PRECENT to R.raw.a760,
            SoundProfile.BATTERY_70_PRECENT to R.raw.a770,
            SoundProfile.BATTERY_80_PRECENT to R.raw.a780,
            SoundProfile.BATTERY_90_PRECENT to R.raw.a790,
            SoundProfile.BATTERY_100_PRECENT to R.raw.a7full)

        initLanguage(Language.DUTCH,
            SoundProfile.BATTERY_CRITICAL to R.raw.a8critical,
            SoundProfile.BATTERY_LOW to R.raw.a8low,
            SoundProfile.BATTERY_20_PRECENT to R.raw.a820,
            SoundProfile.BATTERY_30_PRECENT to R.raw.a830,
            SoundProfile.BATTERY_40_PRECENT to R.raw.a840,
            SoundProfile.BATTERY_50_PRECENT to R.raw.a850,
            SoundProfile.BATTERY_60_PRECENT to R.raw.a860,
            SoundProfile.BATTERY_70_PRECENT to R.raw.a870,
            SoundProfile.BATTERY_80_PRECENT to R.raw.a880,
            SoundProfile.BATTERY_90_PRECENT to R.raw.a890,
            SoundProfile.BATTERY_100_PRECENT to R.raw.a8full)

        // ENGLISH_UK reuses the ENGLISH resources one for one. The separate entry lets lookups by
        // ENGLISH_UK find a map instead of returning null.
        initLanguage(Language.ENGLISH_UK,
            SoundProfile.BATTERY_CRITICAL to R.raw.a0critical,
            SoundProfile.BATTERY_LOW to R.raw.a0low,
            SoundProfile.BATTERY_20_PRECENT to R.raw.a020,
            SoundProfile.BATTERY_30_PRECENT to R.raw.a030,
            SoundProfile.BATTERY_40_PRECENT to R.raw.a040,
            SoundProfile.BATTERY_50_PRECENT to R.raw.a050,
            SoundProfile.BATTERY_60_PRECENT to R.raw.a060,
            SoundProfile.BATTERY_70_PRECENT to R.raw.a070,
            SoundProfile.BATTERY_80_PRECENT to R.raw.a080,
            SoundProfile.BATTERY_90_PRECENT to R.raw.a090,
            SoundProfile.BATTERY_100_PRECENT to R.raw.a0full)

    }

    /**
     * Returns a nullable Int resource id. The level is mapped to a SoundProfile first, and that
     * profile is then looked up in the language's map. For example, FRENCH with a level that maps
     * to BATTERY_50_PRECENT yields R.raw.a150. The safe call gives null when the language has no
     * map, and get gives null when the profile is not one of the registered eleven.
     */
    fun fileWithLanguageAndLevel(language: Language, level: Int) =
        batteryLevelToSoundProfile(level).let { soundProfile ->
            languagePreviewFilesMap[language]?.get(soundProfile)
        }

    /**
     * Stores a new read-only map for the language and replaces any map already stored for it. If
     * previews repeats a SoundProfile, mapOf keeps the last pair given. With no pairs, the
     * language maps to an empty map, and every lookup for it returns null.
     */
    private fun initLanguage(language: Language, vararg previews: Pair<SoundProfile, Int>) {
        languagePreviewFilesMap[language] = mapOf(*previews)
    }

}
