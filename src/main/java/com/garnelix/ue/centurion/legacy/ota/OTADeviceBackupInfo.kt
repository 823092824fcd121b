/*
 * Carries six device settings as one record; backupDeviceInfo fills it, using false for the last
 * two flags when their reads fail.
 */
package com.garnelix.ue.centurion.legacy.ota

import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.legacy.devicedata.SonificationProfile

/**
 * Every field is a var, so a backup can be edited after creation.
 */
data class OTADeviceBackupInfo(
    var name: String,
    var language: Language,
    var sonificationProfile: SonificationProfile,
    var bleState: Boolean,
    var twsFlag: Boolean,
    var isInPromiscuousMode: Boolean
)
