/*
 * Turns an open connection into a ready device object wrapped in an RxJava Single. buildDevice
 * checks that the connection is live and picks the device and conductor classes from the
 * connection's type. For the serial path it fetches the device ID and colour before handing the
 * device on. It then calls setupNotificators, which registers handlers on the device's conductor
 * that turn incoming command codes into events. A closed connection fails the Single instead of
 * producing a device.
 */
package com.garnelix.ue.centurion

import com.garnelix.ue.centurion.bluetooth.centurion.CenturionCommand
import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.log.CLog
import com.garnelix.ue.centurion.notification.AlarmNotificator
import com.garnelix.ue.centurion.notification.EmitNotificator
import com.garnelix.ue.centurion.notification.VoiceRequestNotificator
import com.garnelix.ue.centurion.ultis.getTAG
import com.garnelix.ue.centurion.ble.BLEConductor
import com.garnelix.ue.centurion.ble.BLEConnection
import com.garnelix.ue.centurion.ble.BLEDevice
import com.garnelix.ue.centurion.bluetooth.SPPDevice
import com.garnelix.ue.centurion.bluetooth.centurion.CenturionConductor
import com.garnelix.ue.centurion.exception.ConnectionException
import com.garnelix.ue.centurion.messaging.QueueConductor
import com.garnelix.ue.centurion.events.notifications.DeviceStreamingStatusEvent
import com.garnelix.ue.centurion.events.notifications.TrackLengthInfoEvent
import com.garnelix.ue.centurion.events.notifications.BlockPartyStateEvent
import com.garnelix.ue.centurion.events.notifications.BroadcastStatusEvent
import com.garnelix.ue.centurion.events.notifications.BLEAvailableEvent
import com.garnelix.ue.centurion.events.notifications.ReceiverAddedEvent
import com.garnelix.ue.centurion.events.notifications.ReceiverRemovedNotificationEvent
import com.garnelix.ue.centurion.events.notifications.ReceiverVariableAttributesNotificationEvent
import com.garnelix.ue.centurion.events.notifications.ReceiverFixedAttributesNotificationEvent
import com.garnelix.ue.centurion.events.notifications.GetReceiverOneAttributeNotificationEvent
import com.garnelix.ue.centurion.events.notifications.SetReceiverOneAttributeNotificationEvent
import com.garnelix.ue.centurion.events.notifications.MagicButtonEvent
import com.garnelix.ue.centurion.events.notifications.PowerDownEvent

import io.reactivex.Single
import io.reactivex.functions.Function3

/**
 * Declared open, so a subclass can override buildDevice or reuse setupNotificators with another
 * build sequence.
 */
open class SimpleDeviceFactory 
    : IDeviceFactory {

    // Nothing runs until the Single is subscribed, because the connection is wrapped with
    // Single.just and all the work happens inside flatMap.
    override fun buildDevice(connection: IConnection) : Single<Device>{
        return Single.just(connection)
            .flatMap { con ->
                if (con.isConnected) {
                    // The type check uses the outer parameter, which is the same object as con, so
                    // the smart cast to BLEConnection applies. Any connection that is not a
                    // BLEConnection takes the serial branch.
                    if(connection is BLEConnection){
                        // A BLE device is emitted straight away, without the ID and colour fetch
                        // and without a call to setupNotificators.
                        Single.just(BLEDevice(connection, QueueConductor(BLEConductor(connection))))
                    } else {
                        // Each conductor is wrapped in a QueueConductor before the device receives
                        // it, so the device talks to the connection only through that wrapper.
                        Single.just(SPPDevice(connection, QueueConductor(CenturionConductor(connection))))
                            .map { sppDevice ->
                                val deviceIdSingle = sppDevice.deviceID
                                val colorSingle = sppDevice.color
                                // Zip waits for both deviceID and colour to emit and pairs them
                                // with the device. blockingGet holds the subscribing thread until
                                // that happens. If either query fails, the exception thrown from
                                // map makes the returned Single emit an error, and no notificators
                                // are set up.
                                Single.zip(deviceIdSingle, colorSingle, Single.just(sppDevice), Function3<String, Int, Device, Triple<String, Int, Device>> {
                                        id, color, device -> return@Function3 Triple(id, color, device)
                                })
                                    .blockingGet()
                            }
                            .flatMap { triple ->
                                setupNotificators(triple.third)
                                // Only the device is passed on. The ID and colour in the triple
                                // serve to make sure both queries finished first.
                                Single.just(triple.third)
                            }
                    }
                } else {
                    // A disconnected connection yields an error carrying the not-connected
                    // message, and no device or conductor is built.
                    Single.error(ConnectionException(ConnectionException.MESSAGE_CONNECTION_IS_NOT_CONNECTED))
                }
            }
    }

    // Every handler is added to device.conductor, which for the serial path is the QueueConductor
    // built above.
    fun setupNotificators(device: Device) {
        // getTAG(this) supplies the log tag, so a subclass logs under its own tag.
        getTAG(this).let {
            CLog.d(it, String.format("Setup notificators. Device Address: ${device.address} Connection type: ${device.connection.connectionType}"))
        }

        // Each EmitNotificator pairs one command code with a lambda that builds an event from the
        // device and the received byte array. The lambda's device parameter shadows the function's
        // parameter.
        device.conductor.addNotificator(EmitNotificator(device, CenturionCommand.ReturnDeviceStatus.code, { device, byteArray -> DeviceStreamingStatusEvent(device, byteArray)}))
        device.conductor.addNotificator(EmitNotificator(device, CenturionCommand.TrackLengthInfoNotification.code, { device, byteArray -> TrackLengthInfoEvent(device, byteArray)}))
        device.conductor.addNotificator(EmitNotificator(device, CenturionCommand.BlockPartyNotification.code, { device, byteArray -> BlockPartyStateEvent(device, byteArray)}))
        device.conductor.addNotificator(EmitNotificator(device, CenturionCommand.BroadcastStatusNotification.code, { device, byteArray -> BroadcastStatusEvent(device, byteArray)}))
        device.conductor.addNotificator(EmitNotificator(device, CenturionCommand.BLEAvailableNotification.code, { device, byteArray -> BLEAvailableEvent(device, byteArray)}))
        device.conductor.addNotificator(EmitNotificator(device, CenturionCommand.ReceiverAddedToBroadcastNotification.code, { device, byteArray -> ReceiverAddedEvent(device, byteArray)}))
        device.conductor.addNotificator(EmitNotificator(device, CenturionCommand.ReceiverRemovedFromBroadcastNotification.code, { device, byteArray -> ReceiverRemovedNotificationEvent(device, byteArray)}))
        device.conductor.addNotificator(EmitNotificator(device, CenturionCommand.VariableReceiverAttributesNotification.code, { device, byteArray -> ReceiverVariableAttributesNotificationEvent(device, byteArray)}))
        device.conductor.addNotificator(EmitNotificator(device, CenturionCommand.FixedReceiverAttributesNotification.code, { device, byteArray -> ReceiverFixedAttributesNotificationEvent(device, byteArray)}))
        device.conductor.addNotificator(EmitNotificator(device, CenturionCommand.GetOneReceiverAttributeNotification.code, { device, byteArray -> GetReceiverOneAttributeNotificationEvent(device, byteArray)}))
        device.conductor.addNotificator(EmitNotificator(device, CenturionCommand.SetOneReceiverAttributeNotification.code, { device, byteArray -> SetReceiverOneAttributeNotificationEvent(device, byteArray)}))
        device.conductor.addNotificator(EmitNotificator(device, CenturionCommand.MagicButtonNotification.code, { device, byteArray -> MagicButtonEvent(device, byteArray)}))
        device.conductor.addNotificator(EmitNotificator(device, CenturionCommand.PowerDownNotification.code, { device, byteArray -> PowerDownEvent(device, byteArray)}))

        // The voice request and alarm handlers take only the device, with no code or event
        // factory, unlike the thirteen EmitNotificator registrations above.
        device.conductor.addNotificator(VoiceRequestNotificator(device))

        device.conductor.addNotificator(AlarmNotificator(device))
    }
}
