/*
 * Lazily builds a Completable that asks a CPP device to join the WASP group with the given id. It
 * then waits up to 30 seconds for a GROUP_JOINED status notification. Two commands are equal when
 * they have the same device and the same group id.
 */
package com.garnelix.ue.centurion.grouping.xup.wasp

import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPGroupJoinStatus
import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPGroupMethod
import com.garnelix.ue.centurion.grouping.utils.retryWhenBusy
import com.garnelix.ue.centurion.grouping.xup.broadcaster.XupCommand

import io.reactivex.Completable

import java.util.concurrent.TimeUnit

class WaspSPPJoinGroupCommand(val device: CPPDevice, val groupId: Int) : XupCommand() {

    override val action: Completable by lazy {
        // Busy responses are retried. Remaining errors are turned into completion, so the wait for
        // GROUP_JOINED happens whether or not the join request succeeded.
        device.enterWaspGroup(WASPGroupMethod.JOIN, groupId)
            .retryWhenBusy()
            .onErrorComplete()
            .andThen(Completable.defer {
                // Subscribed only after the request completes, so a GROUP_JOINED status sent
                // earlier is missed. Other join statuses are filtered out, and 30000 ms without a
                // match fails the command with a timeout.
                device.observeNotification
                    .ofType(WASPGroupJoinStatus::class.java)
                    .filter { wasp -> wasp.code == WASPGroupJoinStatus.GROUP_JOINED.code }
                    .take(1)
                    .timeout(30000L, TimeUnit.MILLISECONDS)
                    .ignoreElements()
            })
    }

    override fun equals(other: Any?): Boolean {
        return other != null
            && other is WaspSPPJoinGroupCommand
            && device == other.device
            && groupId == other.groupId
    }

    override fun hashCode(): Int {
        return device.hashCode() * 31 + groupId.hashCode()
    }
}
