/*
 * Declares the receiver command that reads a value through a Single-returning operation at reduced
 * priority.
 */
package com.garnelix.ue.centurion.grouping.xup.receiver

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.utils.MAC
import io.reactivex.Single

/**
 * Reads parameters (name, colour ...) from the receiver at address; it yields to joins and leaves.
 */
class XupFetchParamCommand<T>(
    address: MAC,
    operation: (Device) -> Single<T>
) : BaseSingleCommand<T>(address, operation) {
    /**
     * Overrides the base default of Normal.
     */
    override var priority: Priority = Priority.Low
}
