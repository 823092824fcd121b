/*
 * Record editor that turns standby mode off and clears the shouldDisableStandbyMode flag. It also
 * reports the change to analytics with Popup as the source.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.boom.core.chronicler.DeviceRec
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.analytics.AnalyticsValues

internal object DisableStandbyMode : (DeviceRec.Editor) -> Unit {
    override fun invoke(rec: DeviceRec.Editor) {
        rec.isStandbyModeOn = false
        rec.shouldDisableStandbyMode = false
        AnalyticsManager.btStandbyChanged(false, AnalyticsValues.StandByChangedSource.Popup)
    }
}
