/*
 * Turns an open connection into a Device by probing which protocol the accessory speaks. After a
 * 500 ms pause, a BLE link is asked whether it is CPP and is built either as a CPP device or as a
 * legacy BLE device. Any other link first tries the legacy SPP device-ID query and falls back to
 * CPP over SPP when that query times out. Devices from this non-BLE path are then registered with
 * the chronicler, and their name, color and type are written into its record. Both the SPP and CPP
 * setups reject device types outside deviceTypeFilter.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.edit
import com.garnelix.ue.boom.core.chronicler.getRecord
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.IDeviceFactory
import com.garnelix.ue.centurion.ble.BLEConnection
import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.cpp.conductor.CPPConductor
import com.garnelix.ue.centurion.cpp.connection.CLPSPPWrapperConnection
import com.garnelix.ue.centurion.cpp.connection.CPLWrapperConnection
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.cpp.utils.isCPP
import com.garnelix.ue.centurion.cpp.utils.setupCppDeviceNotificators
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.exception.ConnectionException
import com.garnelix.ue.centurion.exception.OperationTimeOutException
import com.garnelix.ue.centurion.legacy.ble.BLEConductor
import com.garnelix.ue.centurion.legacy.ble.LegacyBLEDevice
import com.garnelix.ue.centurion.legacy.spp.LegacySPPDevice
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionConductor
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionMessage
import com.garnelix.ue.centurion.legacy.utils.setupLegacyDeviceNotificators
import com.garnelix.ue.centurion.messaging.QueueRequestResolver
import io.reactivex.Single
import timber.log.Timber
import java.util.concurrent.TimeUnit

class HHDeviceFactory(
        private val deviceTypeFilter: Set<DeviceType>,
        private val chronicler: DeviceChronicler
) : IDeviceFactory {

    /**
     * The connection state is checked only after the 500 ms delay, so a link that drops during
     * that pause fails with ConnectionException.notConnectedException.
     */
    override fun buildDevice(connection: IConnection): Single<Device> {
        return Single.just(connection)
                .delay(500, TimeUnit.MILLISECONDS)
                .flatMap {
                    if (it.isConnected()) {
                        if (it is BLEConnection) {
                            it.isSuspendable = true
                            it.isCPP()
                                    .flatMap { isCPP ->
                                        if (isCPP) {
                                            // CPP traffic over BLE goes through a
                                            // CPLWrapperConnection around the raw BLE connection,
                                            // not through the connection itself.
                                            setupCppDevice(CPLWrapperConnection(it))
                                        } else {
                                            val conductor = BLEConductor(it as BLEConnection)
                                            Single.just<Device>(LegacyBLEDevice(it, conductor, QueueRequestResolver(conductor)))
                                        }
                                    }
                        } else {
                            // Any connection that is not BLE is treated as SPP, and the legacy
                            // Centurion handshake is tried first.
                            setupLegacySppDevice(connection)
                                    .onErrorResumeNext {
                                        // The error is inspected through its cause, not itself.
                                        // Only a timeout whose command was QueryDeviceId switches
                                        // to CPP; every other error, including a failure with no
                                        // cause, is passed on unchanged.
                                        val cause = it.cause
                                        // A device ID query timing out over SPP means the device speaks CPP instead
                                        if (cause is OperationTimeOutException) {
                                            if ((cause.command as CenturionMessage).commandId == CenturionCommand.QueryDeviceId.code) {
                                                setupCppDevice(CLPSPPWrapperConnection(connection))
                                            } else {
                                                Single.error(it)
                                            }
                                        } else {
                                            Single.error(it)
                                        }
                                    }
                                    .registerDeviceInChronicler(chronicler)
                        }
                    } else {
                        Single.error(ConnectionException.notConnectedException)
                    }
                }
    }

    /**
     * Applied after the fallback, so devices set up as CPP over SPP are registered too. Name,
     * color and type are queried together with zip, and if any query fails, nothing is registered
     * and the Single fails.
     */
    private fun Single<Device>.registerDeviceInChronicler(chronicler: DeviceChronicler): Single<Device> {
        return flatMap { device ->
            Single.zip(device.getName(), device.getColor(), device.getDeviceType(), Single.just(device),
                    io.reactivex.functions.Function4 { name: String, color: Int, deviceType: DeviceType, dev: Device ->
                        Pair(BaseDeviceInfo(name, color, deviceType), dev)
                    })
        }.map { (deviceInfo, device) ->
            chronicler.registerDevice(device.address, deviceInfo.type)
            // The address is registered first, so the record lookup can find it. If getRecord
            // still returns null, the edit is skipped and the device is returned anyway.
            device
                    .getRecord(chronicler)
                    ?.edit(chronicler) {
                        name = deviceInfo.name
                        color = deviceInfo.color
                        type = deviceInfo.type
                    }
            device
        }
    }

    /**
     * Carries the three zipped query results from the zip step to the registration step.
     */
    private class BaseDeviceInfo(val name: String, val color: Int, val type: DeviceType)

    /**
     * Builds a LegacySPPDevice and waits 50 ms before asking for its device ID. That reply decides
     * both whether the device is Centurion at all and whether its type passes the filter.
     */
    private fun setupLegacySppDevice(connection: IConnection): Single<Device> {
        Timber.d("Try to setup legacy SPP. Address: %s", connection.address)

        val conductor = CenturionConductor(connection)
        val resolver = QueueRequestResolver(conductor)

        return Single
                .just(LegacySPPDevice(connection, conductor, resolver))
                .delay(50, TimeUnit.MILLISECONDS)
                .map {
                    // blockingGet waits for the ID reply inside map, on the scheduler the
                    // preceding delay emits on. The inner Single's error is rethrown and fails the
                    // outer chain.
                    it.getDeviceID { request ->
                        request.timeout = 300
                        // One attempt with no retries, so a device that does not answer the
                        // Centurion query fails quickly and buildDevice can move on to CPP.
                        request.retryCount = 0
                    }
                            .map { deviceID -> Pair(deviceID, it) }
                            .doOnError {
                                // These are closed here only when the ID query itself fails.
                                conductor.close()
                                resolver.close()
                            }
                            .blockingGet()
                }
                .flatMap { (deviceID, device) ->
                    if (DeviceType.getByPattern(deviceID) in deviceTypeFilter) {
                        device.setupLegacyDeviceNotificators()
                        Single.just<Device>(device)
                    } else {
                        // The error from the type filter has no OperationTimeOutException cause,
                        // so buildDevice passes it on without trying CPP.
                        Single.error(Exception("Device ID is not supported. Address: ${device.address}"))
                    }
                }
                .doOnError { Timber.d("Setup legacy SPP failed. Address: %s", connection.address) }

    }

    /**
     * Steps run strictly in order: feature discovery, then the device type query, then the filter
     * check.
     */
    private fun setupCppDevice(cplConnection: IConnection): Single<Device> {
        Timber.d("Setup CPP device. Address: %s", cplConnection.address)

        val conductor = CPPConductor(cplConnection)
        val resolver = QueueRequestResolver(conductor)
        val cppDevice = CPPDevice(cplConnection, conductor, resolver)

        return Single
                .just(cppDevice)
                .flatMap { device ->
                    device.discoverFeatures()
                            .map { device }
                }
                .flatMap { device ->
                    device.getDeviceType()
                            .map { deviceType -> Pair(device, deviceType) }
                }
                .flatMap { (device, deviceType) ->
                    if (deviceType in deviceTypeFilter) {
                        // Notificators are attached only once the type has been accepted.
                        device.setupCppDeviceNotificators()
                        Single.just<Device>(device)
                    } else {
                        Single.error(Exception("Device ID is not supported. Address: ${device.address}"))
                    }
                }
                .doOnError {
                    // Any failure in this chain, including filter rejection, closes the conductor
                    // and resolver created above. The connection passed in is not closed here.
                    conductor.close()
                    resolver.close()
                }
                .doOnError { Timber.d("Setup legacy CPP failed. Address: %s", cplConnection.address) }
    }
}
