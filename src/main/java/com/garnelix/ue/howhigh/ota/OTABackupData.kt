/*
 * Holds speaker settings to keep across an OTA update: language, two XUP flags and alarm settings,
 * each with a default.
 */
package com.garnelix.ue.howhigh.ota

import com.garnelix.ue.boom.core.alarm.model.AlarmSettingsRec
import com.garnelix.ue.centurion.devicedata.Language

data class OTABackupData(
    var savedLanguage: Language = Language.ENGLISH,
    var savedIsXUPSticky: Boolean = false,
    var savedIsXUPPublic: Boolean = false,
    var alarmSettings: AlarmSettingsRec = AlarmSettingsRec()
)
