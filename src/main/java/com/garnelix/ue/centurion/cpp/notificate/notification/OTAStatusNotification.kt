/*
 * Wraps an OTAInfo decoded by OTAInfo.buildFromPaydata; otaInfo is a var, so a holder of the
 * notification can replace it after construction.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.devicedata.OTAInfo
import com.garnelix.ue.centurion.notificate.INotification

/**
 * OTA status change event
 */
class OTAStatusNotification( var otaInfo: OTAInfo )  : INotification  {

    companion object {

        fun buildFromPaydata(paydata : ByteArray) : OTAStatusNotification {
            return OTAStatusNotification( otaInfo= OTAInfo.buildFromPaydata(paydata) )
        }
    }


}
