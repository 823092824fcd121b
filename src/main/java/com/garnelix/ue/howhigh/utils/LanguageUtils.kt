/*
 * Gives each Language the raw resource id of its audio asset, and ENGLISH_UK and UNKNOWN fall back
 * to the English resource.
 */
package com.garnelix.ue.howhigh.utils

import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.howhigh.R

val Language.assetId: Int
    get() = when (this) {
        Language.ENGLISH -> R.raw.english
        Language.FRENCH -> R.raw.french
        Language.SPANISH -> R.raw.spanish
        Language.GERMAN -> R.raw.german
        Language.ENGLISH_UK -> R.raw.english //don't have separate msg for UK, return generic
        Language.CHINESE -> R.raw.mandarin
        Language.RUSSIAN -> R.raw.russian
        Language.ITALIAN -> R.raw.italian
        Language.JAPANESE -> R.raw.japanese
        Language.DUTCH -> R.raw.dutch
        Language.UNKNOWN -> R.raw.english
    }
