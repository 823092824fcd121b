/*
 * Auto power-off intervals in minutes with their label resources, where NEVER is stored as 0.
 */
package com.garnelix.ue.howhigh.model

import androidx.annotation.StringRes

import com.garnelix.ue.howhigh.R

enum class AutoSleepValue(val valueInMinutes: Int, @StringRes val titleResId: Int) {
    MIN_15(15, R.string.speaker_settings_auto_power_off_interval_15_min),
    MIN_30(30, R.string.speaker_settings_auto_power_off_interval_30_min),
    HR_1(60, R.string.speaker_settings_auto_power_off_interval_1_hr),
    HRS_3(180, R.string.speaker_settings_auto_power_off_interval_3_hrs),
    NEVER(0, R.string.speaker_settings_auto_power_off_interval_never);

    companion object {

        /**
         * Linear search on minutes. Any unmatched value, such as 45, maps to NEVER, and so does 0.
         */
        fun fromSleepTimerValue(sleepTimerValue: Int): AutoSleepValue {
            AutoSleepValue.values().forEach {
                if (sleepTimerValue == it.valueInMinutes) {
                    return it
                }
            }
            return NEVER
        }

        /**
         * Indices outside 0 to 4 fall back to NEVER instead of throwing.
         */
        fun byIndex(index: Int): AutoSleepValue {
            return if (index in 0..values().size - 1) {
                values()[index]
            } else {
                NEVER
            }
        }

        /**
         * The ordinal follows declaration order, so byIndex(indexOfValue(v)) returns v for every
         * entry.
         */
        fun indexOfValue(value: AutoSleepValue): Int {
            return value.ordinal
        }
    }
}
