/*
 * Registers a device's controller with a manager, runs its start-up chain, and looks it up again
 * later by address.
 */
package com.garnelix.ue.centurion.blockparty

import com.garnelix.ue.centurion.Device

import io.reactivex.Completable

fun Device.startBlockPartyTracking(
    manager: BlockPartyManager
): Completable {
    val controller = manager.createController(this)
    return controller
        .checkFeatureSupport()
        .filter { it }
        .toSingle()
        .flatMapCompletable { controller.init() }
        .andThen(controller.sync())
}

/**
 * Returns null when no controller was created for this address.
 */
fun Device.getBlockPartyController(manager: BlockPartyManager) = manager.getController(this.address)
