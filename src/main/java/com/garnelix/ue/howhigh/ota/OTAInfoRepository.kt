/*
 * Asks the web service for update instructions for a device.
 */
package com.garnelix.ue.howhigh.ota

import android.os.Build

import com.garnelix.ue.boom.core.ue.UEWebService
import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.utils.webLocale
import com.garnelix.ue.howhigh.utils.webType

import io.reactivex.Single

import java.util.Locale

class OTAInfoRepository(private val ueWebService: UEWebService) {

    /**
     * The request sends hardware revision before firmware version, the reverse of this method's
     * parameter order, and adds a fixed app name and version, "Android", the OS release and the
     * default locale.
     */
    fun getUpdateInstruction(
            deviceType: DeviceType, color: Int, firmwareVersion: String,
            hardwareRevision: String
    ): Single<UpdateInstruction> = ueWebService.getUpdateInstruction(
            deviceType.webType, color.toString(), hardwareRevision, firmwareVersion,
            "HowHigh", "7.21.3.353", "Android", Build.VERSION.RELEASE, Locale.getDefault().webLocale
    )
}
