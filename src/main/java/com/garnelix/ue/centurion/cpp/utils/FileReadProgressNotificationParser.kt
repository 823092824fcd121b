/*
 * Singleton function object that turns a raw payload into a FileReadProgressNotification by
 * passing the bytes unchanged to buildFromPaydata.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.cpp.notificate.notification.FileReadProgressNotification

internal object FileReadProgressNotificationParser : (ByteArray) -> FileReadProgressNotification {
    override fun invoke(it: ByteArray): FileReadProgressNotification =
        FileReadProgressNotification.buildFromPaydata(it)
}
