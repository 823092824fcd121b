/*
 * Singleton function object that turns a raw payload into a FileWriteProgressNotification by
 * passing the bytes unchanged to buildFromPaydata.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.cpp.notificate.notification.FileWriteProgressNotification

internal object FileWriteProgressNotificationParser : (ByteArray) -> FileWriteProgressNotification {
    override fun invoke(it: ByteArray): FileWriteProgressNotification =
        FileWriteProgressNotification.buildFromPaydata(it)
}
