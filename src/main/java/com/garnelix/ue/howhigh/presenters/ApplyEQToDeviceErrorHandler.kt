/*
 * Handles a failure to apply an EQ setting to a device. It logs the failure and marks the error on
 * the presenter's view, but only while that view is selected. It then reports the change error to
 * analytics, using the device record's last saved setting, and only when an active device record
 * exists.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import timber.log.Timber

internal class ApplyEQToDeviceErrorHandler(
    private val presenter: EqualizerRDPresenter,
    private val device: Device,
    private val setting: EQSetting,
    private val profile: EQProfile
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Timber.e("Error while applying EQ $setting to device: $device")
        if (presenter.isViewSelected) {
            presenter.view?.showErrorMark()
        }
        val record = presenter.chronicler.activeDeviceRecord
        if (record != null) {
            // When the exception has no message, its simple class name is reported instead.
            AnalyticsManager.eqChangeError(record.latestEQSetting, setting, profile, error.message ?: error.javaClass.simpleName)
        }
    }
}
