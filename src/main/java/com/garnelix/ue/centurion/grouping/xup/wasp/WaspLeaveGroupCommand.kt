/*
 * Lazily builds a Completable that asks a CPP device to leave the WASP group for a receiver MAC.
 * It retries while the device is busy and completes even when the request fails, so the command
 * never ends in error.
 */
package com.garnelix.ue.centurion.grouping.xup.wasp

import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.grouping.utils.retryWhenBusy
import com.garnelix.ue.centurion.grouping.xup.broadcaster.XupCommand
import com.garnelix.ue.centurion.utils.MAC

import io.reactivex.Completable

class WaspLeaveGroupCommand constructor(val sourceDevice: CPPDevice, val receiverMAC: MAC) :
    XupCommand() {
    override val action: Completable by lazy {
        sourceDevice.leaveWaspGroup(receiverMAC)
            .retryWhenBusy()
            .onErrorComplete()
    }

    /**
     * The MACs are compared with their own equals here, whereas WaspJoinGroupCommand compares
     * address values.
     */
    override fun equals(other: Any?): Boolean {
        return other != null
            && other is WaspLeaveGroupCommand
            && sourceDevice == other.sourceDevice
            && receiverMAC == other.receiverMAC
    }

    override fun hashCode(): Int {
        return sourceDevice.hashCode() * 31 + receiverMAC.hashCode()
    }
}
