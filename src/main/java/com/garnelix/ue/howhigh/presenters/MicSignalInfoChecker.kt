/*
 * Reports adaptive EQ problems to analytics from one Smart EQ info snapshot.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.cpp.devicedata.SmartEQInfo
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.analytics.AnalyticsValues

internal object MicSignalInfoChecker : (SmartEQInfo) -> Unit {

    override fun invoke(info: SmartEQInfo) {
        // Nothing is sent unless Smart EQ is on. A non-zero signal level reports LowMicSignal, and
        // a non-zero noise reports HighNoise. Both can fire for the same snapshot.
        if (info.on && info.signalLevel != 0) {
            AnalyticsManager.adaptiveEQError(AnalyticsValues.AdaptiveEQError.LowMicSignal)
        }
        if (info.on && info.noise != 0) {
            AnalyticsManager.adaptiveEQError(AnalyticsValues.AdaptiveEQError.HighNoise)
        }
    }
}
