/*
 * Builds a StrettoMessage from an upgrade data event's command, length and data through
 * StrettoMessageFactory.buildMessage.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.cpp.notificate.notification.UpgradeDataEvent

private object UpgradeDataEventToMessage : (UpgradeDataEvent) -> StrettoMessage {
    override fun invoke(it: UpgradeDataEvent): StrettoMessage {
        return StrettoMessageFactory.buildMessage(it.command, it.length, it.data)
    }
}
