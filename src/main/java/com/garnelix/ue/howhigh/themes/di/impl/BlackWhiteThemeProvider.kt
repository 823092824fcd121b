/*
 * Chooses a light or dark style from device state, re-read on every access.
 */
package com.garnelix.ue.howhigh.themes.di.impl

import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.manager.DeviceChronicler
import com.garnelix.ue.howhigh.themes.ThemeProvider
import com.garnelix.ue.howhigh.utils.getActiveDevice
import com.garnelix.ue.howhigh.utils.getActiveDeviceRecord

class BlackWhiteThemeProvider : ThemeProvider {
    override val theme: Int
        get() = when {
            DeviceManager.getActiveDevice() != null -> R.style.AppTheme_Light
            DeviceChronicler.getActiveDeviceRecord() != null -> R.style.AppTheme_Light
            DeviceManager.connectedDevices.isNotEmpty() -> R.style.AppTheme_Light
            else -> R.style.AppTheme_Dark
        }
}
