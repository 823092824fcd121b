/*
 * Lazily builds a Completable that asks a CPP device to create a WASP group with the given id, and
 * then waits for the device to confirm a new group. Two commands are equal when they have the same
 * device and the same group id.
 */
package com.garnelix.ue.centurion.grouping.xup.wasp

import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPGroupJoinStatus
import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPGroupMethod
import com.garnelix.ue.centurion.grouping.utils.retryWhenBusy
import com.garnelix.ue.centurion.grouping.xup.broadcaster.XupCommand

import io.reactivex.Completable

import java.util.concurrent.TimeUnit

class WaspCreateGroupCommand(val sourceDevice: CPPDevice, val groupId: Int) : XupCommand() {
    override val action: Completable by lazy {
        // Busy responses are retried. Any error left after the retries is swallowed, so the wait
        // for the notification still runs even when the request itself failed.
        sourceDevice.enterWaspGroup(WASPGroupMethod.CREATE, groupId)
            .retryWhenBusy()
            .onErrorComplete()
            .andThen(Completable.defer {
                // The defer means the notification stream is only subscribed once the request
                // completes, so a NEW_GROUP status sent before then is missed. If no matching
                // status arrives within 30000 ms, the timeout ends the command with an error.
                sourceDevice.observeNotification
                    .ofType(WASPGroupJoinStatus::class.java)
                    .filter { wasp -> wasp.code == WASPGroupJoinStatus.NEW_GROUP.code }
                    .take(1)
                    .timeout(30000L, TimeUnit.MILLISECONDS)
                    .ignoreElements()
            })
    }

    override fun equals(other: Any?): Boolean {
        return other != null
            && other is WaspCreateGroupCommand
            && sourceDevice == other.sourceDevice
            && groupId == other.groupId
    }

    override fun hashCode(): Int {
        return sourceDevice.hashCode() * 31 + groupId.hashCode()
    }
}
