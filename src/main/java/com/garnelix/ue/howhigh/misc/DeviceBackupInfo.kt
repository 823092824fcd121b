/*
 * Holds a device's name, language, sonification profile and three on/off states as one mutable
 * value with generated equality.
 */
package com.garnelix.ue.howhigh.misc

import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.devicedata.SonificationProfile

data class DeviceBackupInfo(
        var name:String,
        var language: Language,
        var sonificationProfile: SonificationProfile,
        var bleState:Boolean,
        var gestureState:Boolean,
        var isInPromiscuousMode:Boolean
)
