/*
 * Opens the system Bluetooth settings screen. The standard settings intent is tried first. Only if
 * starting it throws does the code check whether this is a TV, and if so it launches the TV
 * settings accessory activity by explicit component. Every failure is logged through Timber and
 * never rethrown, so callers get no signal when nothing opened.
 */
package com.garnelix.ue.boom.core.utils

import android.app.UiModeManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.provider.Settings
import timber.log.Timber

fun Context.openBluetoothSettings() {
    // This lambda is the onFail callback, so the TV check runs only after the mobile intent has
    // failed.
    this.startBtActivityForMobileDevices {
        val model = (this.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType
        // Either signal is enough. Boolean.or is not short-circuit, so the leanback feature lookup
        // always runs.
        val isTVDevice =
            (model == Configuration.UI_MODE_TYPE_TELEVISION)
                .or(packageManager.hasSystemFeature("android.software.leanback"))

        if (isTVDevice) {
            Timber.d("Probably this is a TV device. Show AddAccessoryActivity")
            // No onFail is passed here, so a failure on the TV path is only logged.
            this.startBtActivityForTVDevices()
        } else {
            Timber.w("Unsupported Android device ¯\\_(ツ)_/¯")
        }

    }

}

private fun Context.startBtActivityForMobileDevices(onFail: () -> Unit = {}) {
    val intent = Intent().apply { action = Settings.ACTION_BLUETOOTH_SETTINGS }
    try {
        startActivity(intent)
    } catch (e: Exception) {
        Timber.w("Unable to start Bluetooth settings activity", e)
        onFail()
    }
}

private fun Context.startBtActivityForTVDevices(onFail: () -> Unit = {}) {
    val componentName = ComponentName(
        "com.android.tv.settings",
        "com.android.tv.settings.accessories.AddAccessoryActivity")
    val intent = Intent(Intent.ACTION_MAIN).apply {
        addCategory(Intent.CATEGORY_LAUNCHER)
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context.
        flags = (Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED))
        component = componentName
    }
    try {
        startActivity(intent)
    } catch (e: Exception) {
        Timber.w("Unable to start Bluetooth settings activity", e)
        onFail()
    }
}
