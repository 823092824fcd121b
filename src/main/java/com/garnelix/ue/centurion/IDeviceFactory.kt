package com.garnelix.ue.centurion

import com.garnelix.ue.centurion.connection.IConnection

import io.reactivex.Single

/**
 * Factory for constructing devices from a given connection.
 */
interface IDeviceFactory {
    /**
     * For given [connection] builds a Device.
     */
    fun buildDevice(connection: IConnection): Single<Device>
}
