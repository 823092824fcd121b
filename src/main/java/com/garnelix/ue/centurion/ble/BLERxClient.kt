/*
 * Process-wide holder for one RxBleClient whose library logging goes to Timber at warning level
 * and above.
 */
package com.garnelix.ue.centurion.ble

import android.content.Context
import com.polidea.rxandroidble2.LogConstants
import com.polidea.rxandroidble2.LogOptions
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.internal.RxBleLog
import timber.log.Timber

object BLERxClient {
    private var isInited = false

    lateinit var client: RxBleClient

    /**
     * Synchronized and guarded by isInited, so only the first call creates the client; reading
     * client before any init call throws because it is lateinit.
     */
    @Synchronized
    fun init(context: Context) {
        if(!isInited) {
            isInited = true;
            client = RxBleClient.create(context)
            RxBleLog.updateLogOptions(
                LogOptions.Builder()
                    .setLogLevel(LogConstants.WARN)
                    .setLogger { level, tag, msg ->
                        Timber.log(level, tag, msg, null)
                    }
                    .build()
            )
        }
    }
}
