/*
 * Contract for app-specific alarm settings: the app name, the activity classes to launch, and
 * shared parameter key names.
 */
package com.garnelix.ue.boom.core.alarm

interface AlarmConfiguration {

    companion object {
        const val PARAM_DEVICE_MAC = "device_mac"
        const val PARAM_BACKUP_ALARM = "isBackupAlarm"
    }

    val appName: String

    val popupActivity: Class<*>

    val notificationBannerActivity: Class<*>
}
